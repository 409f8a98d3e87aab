// Stand-in for the maker's library (brivitra microservice common), which no registry serves.
package com.brivitra.microservice.common;

import com.brivitra.commons.exception.BaseException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ResultUtils {

    /** Code used by the short extractData form when the answer or its data is missing. */
    private static final String MISSING_CODE = "-1";

    private ResultUtils() {
    }

    public static <T> Result<T> success() {
        return success(null);
    }

    public static <T> Result<T> success(T data) {
        Result<T> result = new Result<>();
        result.setSuccess(true);
        result.setData(data);
        return result;
    }

    public static <T> Result<T> error(String errCode, String errMsg) {
        return error(errCode, errMsg, null);
    }

    public static <T> Result<T> error(String errCode, String errMsg, T data) {
        Result<T> result = new Result<>();
        result.setSuccess(false);
        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        result.setData(data);
        return result;
    }

    /**
     * Returns the data, or throws a BaseException: with the result's own code and message when it
     * failed, with code "-1" when the result is null or (unless nullable) its data is null.
     */
    public static <T> T extractData(Result<T> result, boolean nullable) {
        if (result == null) {
            throw new BaseException(MISSING_CODE, "未返回结果");
        }
        if (!result.isSuccess()) {
            throw new BaseException(result.getErrCode(), result.getErrMsg());
        }
        if (result.getData() == null && !nullable) {
            throw new BaseException(MISSING_CODE, "未返回数据");
        }
        return result.getData();
    }

    /**
     * Returns the data, or throws exceptionClass built through its (String errCode, String
     * errMessage) constructor: (nullCode, nullMessage) for a null result or, unless nullable, null
     * data; (failCode, result.getErrMsg()) for a result that is not successful.
     */
    public static <T> T extractData(Result<T> result, String nullCode, String failCode, String nullMessage,
                                    boolean nullable, Class<? extends BaseException> exceptionClass) {
        if (result == null) {
            throw newException(exceptionClass, nullCode, nullMessage);
        }
        if (!result.isSuccess()) {
            throw newException(exceptionClass, failCode, result.getErrMsg());
        }
        if (result.getData() == null && !nullable) {
            throw newException(exceptionClass, nullCode, nullMessage);
        }
        return result.getData();
    }

    private static BaseException newException(Class<? extends BaseException> exceptionClass, String errCode,
                                              String errMessage) {
        try {
            Constructor<? extends BaseException> constructor =
                    exceptionClass.getDeclaredConstructor(String.class, String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(errCode, errMessage);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot build " + exceptionClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(exceptionClass.getName()
                    + " needs a (String errCode, String errMessage) constructor", e);
        }
    }
}
