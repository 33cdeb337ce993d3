/*
 * Creates the `OrgFull` table at version 7 with five non-null text columns keyed by `id`. IF NOT
 * EXISTS keeps the statement from failing when the table is already there.
 */
package com.renrovex.common.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_6_7_Impl extends Migration {
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `OrgFull` (`id` TEXT NOT NULL, `members` TEXT NOT NULL, `name` TEXT NOT NULL, `profileImage` TEXT NOT NULL, `robots` TEXT NOT NULL, PRIMARY KEY(`id`))");
    }

    public AppDatabase_AutoMigration_6_7_Impl() {
        super(6, 7);
    }
}
