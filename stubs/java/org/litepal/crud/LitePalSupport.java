/* Stand-in for LitePal's LitePalSupport: a model row that saves, updates and deletes itself. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void setBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    /** Updates the rows that match the conditions, or inserts this model when none does. */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase database = LitePal.table(getClass());
        ContentValues values = LitePal.values(this);
        String[] args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        // An update keeps baseObjId here; LitePal takes the matched row's id.
        if (conditions.length > 0 && database.update(LitePal.name(getClass()), values, conditions[0], args) > 0) {
            return true;
        }
        baseObjId = database.insert(LitePal.name(getClass()), null, values);
        return baseObjId != -1;
    }

    public int delete() {
        return LitePal.table(getClass()).delete(LitePal.name(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
    }
}
