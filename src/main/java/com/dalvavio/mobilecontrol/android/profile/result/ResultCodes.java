package com.dalvavio.mobilecontrol.android.profile.result;

/**
 * interface that provides result codes which every profile plugin has to return.
 */
public interface ResultCodes {

    /** result code indicating that the processing operation was successful.*/
    int RESULT_OK = 0;

    /** result code indicating that a feature or an operation that was requested is not supported.*/
    int RESULT_NOT_SUPPORTED = 1;

    /** result code indicating that a requested resource could not be found. */
    int RESULT_NOT_FOUND = 2;

    /**
     * result code indicating that a requested operation can be ignored because the affected resource or
     * some other aspect does not need to be changed at the moment. E.g. there is no need to change a feature
     * state because it is already correctly configured.
     */
    int RESULT_IGNORED = 3;

    /**
     * result code indicating that a requested operation could be successful only partially and some operations
     * did not complete successfully.
     */
    int RESULT_INCOMPLETE = 4;

    /** result code indicating that a requested operation failed */
    int RESULT_FAILED = 5;

    /** result code indicating that some operation could not be performed because some required argument is missing. */
    int RESULT_INVALID_ARGUMENTS = 6;

    /**
     * result code indicating that a requested operation could not be performed because the permission to do
     * so was refused by the user.
     */
    int RESULT_PERMISSION_DENIED = 7;

    /**
     * result code indicating that the result of the performed operation cannot be estimated. Typically this
     * code would be used to signal the current state of a feature, because feature states cannot change so fast
     * that its state always can be known for sure.
     */
    int RESULT_UNKNOWN = 8;

    /** result code indicating that a feature could not be handled because some dependency feature was missing */
    int RESULT_DEPENDENCY_MISSING = 9;

}
