package app.error;

/**
 * Checked exception carrying only a message; callers must catch or declare it.
 */
public class ResponseException extends Exception
{
    public ResponseException(final String message)
    {
        super(message);
    }
}
