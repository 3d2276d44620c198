/*
 * Shows a screen with the activity_message_readed_user_list layout and nothing else; show starts
 * it.
 */
package com.ixlador.web.cq2.activitys.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlador.web.cq2.R;

public class MessageReadedUserListActivity extends AppCompatActivity {


    /**
     * The intent carries no extras or flags, so context should be an Activity.
     */
    public static void show(Context context){
        context.startActivity(new Intent(context,MessageReadedUserListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_readed_user_list);
    }
}
