// Stand-in for Huawei push (not served; a push service that is not rebuilt): a failed call.
package com.huawei.hms.common;

public class ApiException extends Exception {
}
