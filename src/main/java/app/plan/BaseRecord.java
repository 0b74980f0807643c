/*
 * Holds the database row id of a record; -1 marks a record not yet stored in any table.
 */
package app.plan;

public class BaseRecord {
    private long rowId;

    public BaseRecord(long id) {
        this.rowId = id;
    }

    public long getRowId() {
        return this.rowId;
    }

    public boolean isNew() {
        return this.rowId == -1;
    }

    public void setRowId(long id) {
        this.rowId = id;
    }
}
