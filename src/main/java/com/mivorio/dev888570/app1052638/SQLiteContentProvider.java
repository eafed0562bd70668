/*
 * Abstract ContentProvider base with a per-thread Boolean flag, null until set.
 */
package com.mivorio.dev888570.app1052638;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
