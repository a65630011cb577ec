package unnamed;

/**
 * Receives the result of ApiService.submitForm / submitFormB.
 */
public interface FormSubmitListener {
}
