// Stand-in for the maker's library (brivitra commons), which no registry serves.
package com.brivitra.commons.exception;

/**
 * Business exception carrying a code and a message. Kept a plain class with getters because the
 * subclasses use Lombok @Data.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String errCode;

    private final String errMessage;

    /** Code "-1". */
    public BaseException(String errMessage) {
        this("-1", errMessage);
    }

    public BaseException(String errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    @Override
    public String getMessage() {
        return errMessage;
    }
}
