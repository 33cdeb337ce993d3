/*
 * Moves the schema from version 11 to 12 by dropping the `sequence_actions` and `sequences` tables
 * along with all their rows. It then passes the same database to the `DeleteSequenceAutoMigration`
 * spec held in `deleteSequenceSpec`.
 */
package com.renrovex.common.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_11_12_Impl extends Migration {
    public final AutoMigrationSpec deleteSequenceSpec = new AppDatabase.DeleteSequenceAutoMigration();

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE `sequence_actions`");
        db.execSQL("DROP TABLE `sequences`");
        // Lets the spec run its own follow-up work after the tables are dropped
        this.deleteSequenceSpec.onPostMigrate(db);
    }

    public AppDatabase_AutoMigration_11_12_Impl() {
        super(11, 12);
    }
}
