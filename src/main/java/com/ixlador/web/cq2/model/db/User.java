/*
 * Holds a user's uid, name, headimg string and two other ids as a DBFlow model. Helpers insert,
 * update, delete and look up rows by uid through the SQLite query builder. getInstance hands out
 * one lazily created shared User held in a static field, apart from any stored row.
 */
package com.ixlador.web.cq2.model.db;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.ixlador.web.cq2.db.MyDBFlowUtil;

public class User extends BaseModel {
    private static User mInstance;
    /**
     * Creation runs under the class lock, so concurrent first calls make a single instance; it
     * starts with default fields and is not loaded from the database here.
     */
    public static User getInstance(){
        synchronized (User.class){
            if (mInstance==null){
                mInstance=new User();
            }
        }
        return mInstance;
    }
    private int uid;
    private String username;
    private String headimg;
    private int public_id;
    private int user_id;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getPublic_id() {
        return public_id;
    }

    public void setPublic_id(int public_id) {
        this.public_id = public_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void insertUser(User user){
        // Copies the five fields into a fresh User, so savaBaseData receives a new object rather
        // than the argument.
        User user1 = new User();
        user1.setUid(user.getUid());
        user1.setHeadimg(user.getHeadimg());
        user1.setUsername(user.getUsername());
        user1.setPublic_id(user.getPublic_id());
        user1.setUser_id(user.getUser_id());
        MyDBFlowUtil.savaBaseData(user1,User.class);
    }

    public void updateUser(User user){
        // Only headimg and username change, on the row whose uid matches; public_id and user_id
        // keep their stored values, and an unmatched uid updates nothing.
        SQLite.update(User.class)
                .set(User_Table.headimg.eq(user.getHeadimg()),User_Table.username.eq(user.getUsername()))
                .where(User_Table.uid.is(user.getUid())).execute();
    }

    /**
     * 删除一个User
     */
    public boolean deleteUser(User user) {
        // Returns false when no row has that uid; otherwise it returns the result of deleting the
        // loaded row.
        User User = SQLite.select().from(User.class).where(User_Table.uid.is(user.getUid())).querySingle();
        if (User != null) {
            return User.delete();
        } else
            return false;

    }

    public User checkUser(int uid) {
        User User = SQLite.select().from(User.class).where(User_Table.uid.is(uid)).querySingle();
        if (User != null) {
            return User;
        } else
            return null;
    }
}
