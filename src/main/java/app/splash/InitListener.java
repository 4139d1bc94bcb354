package app.splash;

/**
 * Receives the outcome of SDK initialisation; onFailure carries a message.
 */
public interface InitListener {
    void onFailure(String errorMessage);

    void onSuccess();
}
