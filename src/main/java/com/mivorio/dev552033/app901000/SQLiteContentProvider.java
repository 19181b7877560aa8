package com.mivorio.dev552033.app901000;

import android.content.ContentProvider;

/**
 * Base ContentProvider for an SQLite backend.
 */
public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * Each thread sees its own value. A thread that never set it reads null, not false.
     */
    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<>();
}
