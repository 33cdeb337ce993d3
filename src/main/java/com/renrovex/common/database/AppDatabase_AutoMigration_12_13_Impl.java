/*
 * Adds a non-null integer `switch_counter` column to `OrgFull` for the 12 to 13 upgrade. Rows
 * already present start at 0 through the default.
 */
package com.renrovex.common.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_12_13_Impl extends Migration {
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `OrgFull` ADD COLUMN `switch_counter` INTEGER NOT NULL DEFAULT 0");
    }

    public AppDatabase_AutoMigration_12_13_Impl() {
        super(12, 13);
    }
}
