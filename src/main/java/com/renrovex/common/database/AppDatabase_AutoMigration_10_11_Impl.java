/*
 * Adds a `region` text column to `OrgFull` when moving from version 10 to 11. Rows already in the
 * table get 'global', because SQLite rejects a NOT NULL column added without a non-null default.
 */
package com.renrovex.common.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_10_11_Impl extends Migration {
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `OrgFull` ADD COLUMN `region` TEXT NOT NULL DEFAULT 'global'");
    }

    public AppDatabase_AutoMigration_10_11_Impl() {
        super(10, 11);
    }
}
