// Stand-in for OkGo 3 (com.lzy.okgo): storage failure type; the app only checks for it in its error handler.
package com.lzy.okgo.exception;

public class StorageException extends Exception {
}
