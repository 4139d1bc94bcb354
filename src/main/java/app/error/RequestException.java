package app.error;

/**
 * Checked exception carrying only a message; callers must catch or declare it.
 */
public class RequestException extends Exception
{
    public RequestException(final String message)
    {
        super(message);
    }
}
