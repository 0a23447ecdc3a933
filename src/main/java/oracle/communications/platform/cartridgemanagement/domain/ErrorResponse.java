package oracle.communications.platform.cartridgemanagement.domain;

import java.io.Serializable;

import oracle.communications.platform.persistence.cartridgemanagement.entity.OperationStatus;

import oui.j2ee.core.message.MessageFormat;

/**
 * An error of a cartridge operation: its OCOM code, the stage the operation had reached and the
 * details. Its text is what the client is shown and what is stored as the failure reason.
 */
public class ErrorResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private String errorCode;
    private OperationStatus errorStage;
    private String errorDetails;

    /**
     * Only the code is set here. Stage and details stay null, and toString leaves them out until
     * their setters run.
     */
    public ErrorResponse(String errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorResponse(String errorCode, OperationStatus errorStage, String errorDetails) {
        this.errorCode = errorCode;
        this.errorStage = errorStage;
        this.errorDetails = errorDetails;
    }

    public void setErrorStage(OperationStatus errorStage) {
        this.errorStage = errorStage;
    }

    public void setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
    }

    /**
     * For example "OCOM-0003: A higher version of the cartridge is already installed. Stage:
     * REQ_RECIEVED. Details: ...". The code's text comes from the registered message bundles.
     */
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (errorCode != null) {
            text.append(errorCode);
            // A result equal to the code is taken to mean the bundles hold no text for it, and
            // then only the code is shown.
            String message = MessageFormat.formatKey(errorCode, new Object[] { });
            if (!errorCode.equals(message)) {
                text.append(": ").append(message);
            }
        }
        if (errorStage != null) {
            // Each part after the first is preceded by one space. With all three fields null the
            // text is empty.
            text.append(text.length() == 0 ? "" : " ").append("Stage: ").append(errorStage).append('.');
        }
        if (errorDetails != null) {
            text.append(text.length() == 0 ? "" : " ").append("Details: ").append(errorDetails);
        }
        return text.toString();
    }
}
