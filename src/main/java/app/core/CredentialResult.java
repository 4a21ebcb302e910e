/*
 * Carries the outcome of saving or retrieving a credential: a status, plus the account type, email
 * and password when they are known. The status-only constructor leaves those three fields null,
 * and every field stays public and mutable.
 */
package app.core;

public final class CredentialResult {
   public String accountType;
   public String email;
   public String password;
   public CredentialStatus status;

   public CredentialResult(final CredentialStatus status) {
      this.status = status;
   }

   public CredentialResult(final CredentialStatus status, final String accountType, final String email, final String password) {
      this.status = status;
      this.accountType = accountType;
      this.email = email;
      this.password = password;
   }

   public enum CredentialStatus {
      SAVE_CREDENTIAL_SUCCESS, SAVE_CREDENTIAL_FAILED, SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED, RETRIEVE_CREDETIAL_ABORTED, RETRIEVE_CREDETIAL_NO_INTERNET, RETRIEVE_CREDETIAL_SUCCESS;
   }
}
