/*
 * Models one chat conversation: identifiers, type and state codes, display text and the latest
 * message, and it can travel between Android components as a Parcelable. The name, avatar, detail
 * and unread-count setters announce each change through a java.beans PropertyChangeSupport, so
 * views can register listeners instead of polling. Only scalar and string fields are parceled; the
 * message list, the current message, the draft and any registered listeners are not carried over.
 * compareTo orders conversations by last_update_time, newest first.
 */
package com.ixlador.web.cq2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvinor.bauhinia.db.IMessage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

public class Conversation implements Parcelable, Comparable<Conversation>{
    /**
     * Codes for the type field; this class only stores and parcels the value and never reads these
     * constants.
     */
    public static final int CONVERSATION_PEER = 1;
    public static final int CONVERSATION_GROUP = 2;
    public static final int CONVERSATION_CUSTOMER_SERVICE = 3;
    public static final int CONVERSATION_PEER_SECRET = 4;
    public static final int CONVERSATION_SYSTEM_APPROVAL = 5;
    public static final int CONVERSATION_SYSTEM_NOTICE = 6;
    public static final int CONVERSATION_SYSTEM_REPORT = 7;
    public static final int CONVERSATION_SYSTEM_WAIT = 8;

    /**
     * Codes for the state field, which this class only stores and parcels.
     */
    public static final int STATE_UNINITIALIZE = 0;
    public static final int STATE_WAIT = 1;
    public static final int STATE_EXCHANGE = 2;
    public static final int STATE_CONNECTED = 3;

    public long rowid;

    public int type;
    public long cid;

    public long target;

    public int state;

    public int is_top;

    public int is_remind;

    public long last_update_time;

    public String headimg;

    public String message_name;

    private String name;
    private String avatar;

    public String photo;

    private String detail;
    private int unreadCount;

    //是否选中
    public boolean choose_type;

    public boolean atUser;

    /**
     * Starts as an empty list on every construction, including from a Parcel, because field
     * initializers run before each constructor body.
     */
    public ArrayList<IMessage> messages = new ArrayList<IMessage>();
    public IMessage message;
    public String draft;

    /**
     * Also created fresh for each instance, so listeners attached to one object are lost when it
     * is sent through a Parcel and rebuilt.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public Conversation() {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Saves the old value before assigning so the event carries both. PropertyChangeSupport skips
     * the event when old and new values are equal and not null.
     */
    public void setName(String name) {
        String tmp = this.name;
        this.name = name;
        changeSupport.firePropertyChange("name", tmp, this.name);
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        String tmp = this.avatar;
        this.avatar = avatar;
        changeSupport.firePropertyChange("avatar", tmp, this.avatar);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setDetail(String detail) {
        String tmp = this.detail;
        this.detail = detail;
        changeSupport.firePropertyChange("detail", tmp, this.detail);
    }

    public String getDetail() {
        return detail;
    }

    /**
     * The int overload fires only when the count actually changes: going from 3 to 3 sends
     * nothing, while going from 3 to 0 notifies unreadCount listeners.
     */
    public void setUnreadCount(int count) {
        int tmp = unreadCount;
        unreadCount = count;
        changeSupport.firePropertyChange("unreadCount", tmp, count);
    }

    public int getUnreadCount() {
        return unreadCount;
    }



    /**
     * Must read in the same order writeToParcel writes. Here photo comes after unreadCount even
     * though it is declared earlier, and both methods keep that order.
     */
    protected Conversation(Parcel in) {
        rowid = in.readLong();
        type = in.readInt();
        cid = in.readLong();
        target = in.readLong();
        state = in.readInt();
        is_top = in.readInt();
        is_remind = in.readInt();
        last_update_time = in.readLong();
        headimg = in.readString();
        message_name = in.readString();
        name = in.readString();
        avatar = in.readString();
        detail = in.readString();
        unreadCount = in.readInt();
        photo = in.readString();
        choose_type = in.readByte() != 0;
        atUser = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowid);
        dest.writeInt(type);
        dest.writeLong(cid);
        dest.writeLong(target);
        dest.writeInt(state);
        dest.writeInt(is_top);
        dest.writeInt(is_remind);
        dest.writeLong(last_update_time);
        dest.writeString(headimg);
        dest.writeString(message_name);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(detail);
        dest.writeInt(unreadCount);
        dest.writeString(photo);
        dest.writeByte((byte) (choose_type ? 1 : 0));
        dest.writeByte((byte) (atUser ? 1 : 0));
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    // 按最后更新时间倒序
    @Override
    public int compareTo(Conversation o) {
        // Compares instead of subtracting, so long timestamps cannot overflow an int result. For
        // example, this at 200 and o at 100 gives -1, which places this first.
        return o.last_update_time < last_update_time ? -1 : (o.last_update_time == last_update_time ? 0 : 1);
    }
}
