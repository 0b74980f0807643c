/*
 * One quarter-hour slot of a plan: a time string such as "0915", a numeric ban flag and a memo.
 */
package app.plan;

public class PlanRecord extends BaseRecord {
    String time;
    long ban;
    String memo;

    public PlanRecord(String time, long ban, String memo) {
        this(-1, time, ban, memo);
    }

    public PlanRecord(long rowId, String time, long ban, String memo) {
        super(rowId);
        this.time = time;
        this.ban = ban;
        this.memo = memo;
    }

    /**
     * Any nonzero ban counts as banned, while setBanned writes only 1 or 0.
     */
    public boolean isBanned() {
        return this.ban != 0;
    }

    public void setBanned(boolean flag) {
        this.ban = flag ? 1 : 0;
    }
}
