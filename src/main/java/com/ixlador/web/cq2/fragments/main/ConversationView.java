package com.ixlador.web.cq2.fragments.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.glide.GlideApp;
import com.ixlador.web.cq2.model.Conversation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows one Conversation and follows its property changes, so a reused view must drop the old
 * listener before taking a new conversation.
 */
public class ConversationView extends FrameLayout implements PropertyChangeListener {
    protected Context context;
    protected LayoutInflater inflater;
    private Conversation conversation = null;

    public ConversationView(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.conversation_message, this);
    }

    /**
     * conversation must not be null. The previous conversation is detached first, so its later
     * changes no longer rewrite this view.
     */
    public void setConversation(Conversation conversation) {
        if (this.conversation != null) {
            this.conversation.removePropertyChangeListener(this);
        }
        this.conversation = conversation;
        this.conversation.addPropertyChangeListener(this);
        TextView name = this.findViewById(R.id.name);
        name.setText(conversation.getName());
        TextView content = this.findViewById(R.id.content);
        content.setText(conversation.getDetail());
        ImageView header = this.findViewById(R.id.header);
        // type 1 uses the single-contact placeholder, everything else the group one
        int placeHolder = conversation.type == 1 ? R.drawable.avatar_contact : R.drawable.avatar_group;
        // An empty avatar string is passed to Glide as null, so the placeholder is shown instead
        // of loading an empty path.
        String headerUri = null;
        if (!TextUtils.isEmpty(conversation.getAvatar())) {
            headerUri = conversation.getAvatar();
        }
        GlideApp.with(context).load(headerUri).placeholder(placeHolder).into(header);
        setUnreadCount();
    }

    private void setUnreadCount() {
        TextView tvUnreadCount = findViewById(R.id.unReadCount);
        // Zero or a negative count hides the badge with GONE, so it takes no layout space.
        if (conversation.getUnreadCount() > 0) {
            tvUnreadCount.setVisibility(VISIBLE);
            tvUnreadCount.setText(String.valueOf(conversation.getUnreadCount()));
        } else {
            tvUnreadCount.setVisibility(GONE);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only these four property names are handled and any other is ignored. The current value
        // is read from conversation, not from the event.
        if (event.getPropertyName().equals("detail")) {
            TextView tvContent = this.findViewById(R.id.content);
            tvContent.setText(conversation.getDetail());
        } else if (event.getPropertyName().equals("name")) {
            TextView tvName = this.findViewById(R.id.name);
            tvName.setText(conversation.getName());
        } else if (event.getPropertyName().equals("avatar")) {
            // Must match the placeholder choice in setConversation.
            int placeHolder = conversation.type == 1 ? R.drawable.avatar_contact : R.drawable.avatar_group;
            String headerUri = null;
            if (!TextUtils.isEmpty(conversation.getAvatar())) {
                headerUri = conversation.getAvatar();
            }
            ImageView header = this.findViewById(R.id.header);
            GlideApp.with(context).load(headerUri).placeholder(placeHolder).into(header);
        } else if (event.getPropertyName().equals("unreadCount")) {
            setUnreadCount();
        }
    }
}
