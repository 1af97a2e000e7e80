/*
 * A plain carrier with many generic slots filled through final setters, of which only count,
 * priority and total can be read back. The last three getters return those same three slots under
 * other names, so each setter writes two readings at once. For example, setCount(42) makes both
 * getCount() and getSenderId() return 42, and setTotal(7) makes getGroupId() return 7. Slots that
 * are never set keep their Java defaults, so the id getters return 0 until filled.
 */
package com.k9.snaphub.models.messages;

public class UpdateMessageModel {
    private int priority;
    private int sequence;
    private int count;
    private int position;
    private String title;
    private String body;
    private String subject;
    private String author;
    private String recipient;
    private boolean read;
    private String tag;
    private String category;
    private String source;
    private String target;
    private String note;
    private String extra;
    private int total;
    private String header;
    private String footer;
    private String summary;

    public final void setSequence(int num) {
        sequence = num;
    }

    public final void setSummary(String s) {
        summary = s;
    }

    public final void setHeader(String s) {
        header = s;
    }

    public final void setFooter(String s) {
        footer = s;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * This value is also what getMessageId returns.
     */
    public final void setPriority(int num) {
        priority = num;
    }

    public final int getCount() {
        return count;
    }

    /**
     * This value is also what getSenderId returns.
     */
    public final void setCount(int n) {
        count = n;
    }

    public final void setPosition(int p) {
        position = p;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final void setBody(String s) {
        body = s;
    }

    public final void setSubject(String s) {
        subject = s;
    }

    public final void setAuthor(String s) {
        author = s;
    }

    public final void setRecipient(String s) {
        recipient = s;
    }

    public final void setRead(boolean b) {
        read = b;
    }

    public final void setTag(String s) {
        tag = s;
    }

    public final void setCategory(String s) {
        category = s;
    }

    public final void setSource(String s) {
        source = s;
    }

    public final void setTarget(String s) {
        target = s;
    }

    public final void setNote(String n) {
        note = n;
    }

    public final void setExtra(String s) {
        extra = s;
    }

    public final int getTotal() {
        return total;
    }

    /**
     * This value is also what getGroupId returns.
     */
    public final void setTotal(int t) {
        this.total = t;
    }

    /**
     * The slot count holds the sender's id, priority the sender's local message id and total the
     * group id; these read them under those names.
     */
    public final int getSenderId() {
        // Returns 0, the int default, if setCount was never called.
        return count;
    }

    public final int getMessageId() {
        return priority;
    }

    public final int getGroupId() {
        return total;
    }
}
