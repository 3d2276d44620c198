/*
 * Shows the stored conversations in a RecyclerView backed by one list that refresh() rebuilds from
 * ConversationDB when the tab resumes, becomes visible again or gets the content broadcast. The
 * receiver is registered when the view is built and unregistered when it is destroyed. A tap
 * zeroes the row's unread count in the store and in memory, records its rowid in Constants.rowId,
 * then starts the peer chat, group chat or system message screen by conversation type.
 * getUnreadCount sums the store's counts with no fragment instance needed.
 */
package com.ixlador.web.cq2.fragments.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;

import com.ixlador.web.cq2.Account;
import com.ixlador.web.cq2.Constants;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.activitys.message.SystemMessageActivity;
import com.ixlador.web.cq2.baseImpl.BaseFragment;
import com.ixlador.web.cq2.im.GroupMessageActivity;
import com.ixlador.web.cq2.im.PeerMessageActivity;
import com.ixlador.web.cq2.model.Conversation;
import com.ixlador.web.cq2.model.ConversationDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: the conversations of the local store, pinned first then the latest; a tap
 * opens the chat (or the system message list) and clears its unread count.
 */
public class ConversationFragment extends BaseFragment {
    /**
     * Shared by the adapter and refresh(); cleared and refilled in place so the adapter keeps
     * reading the same list object.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private RecyclerView conversationRv;
    private TextView emptyTv;
    /** The chat settings announce pin and mute changes on this action; the list shows them at once. */
    private final BroadcastReceiver contentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_conversation;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        conversationRv = root.findViewById(R.id.conversation_rv);
        emptyTv = root.findViewById(R.id.conversation_empty_tv);
        conversationRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Single view type: each row is a ConversationView made in code, full width and as tall as
        // its content.
        conversationRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ConversationView view = new ConversationView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ConversationView) holder.itemView).setConversation(conversations.get(position));
                // The position is read when the click happens rather than when the row was bound,
                // so a tap after the list changed opens the conversation now at that place.
                holder.itemView.setOnClickListener(v -> open(conversations.get(holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return conversations.size();
            }
        });
        // Not exported, so only broadcasts from inside the app with this action arrive; it must
        // stay paired with the unregister in onDestroyView.
        ContextCompat.registerReceiver(requireContext(), contentReceiver, new IntentFilter("com.ixlador.web.cq2.content"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        // Unregistering a receiver that isn't registered throws IllegalArgumentException, so this
        // relies on initWidget having run for this view.
        requireContext().unregisterReceiver(contentReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up counts that changed while another screen was in
        // front.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs switched by show and hide don't pass through onResume, so becoming visible again
        // also reloads.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Reloads the list from the store.
     */
    public void refresh() {
        // Does nothing until initWidget has found the views, so early broadcasts or visibility
        // changes are harmless.
        if (conversationRv == null) return;
        conversations.clear();
        conversations.addAll(ConversationDB.getInstance().getConversations());
        // Rebinds the whole list; the empty text then shows only when the store returned no
        // conversation.
        conversationRv.getAdapter().notifyDataSetChanged();
        emptyTv.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The unread messages of all conversations.
     */
    public static int getUnreadCount() {
        int count = 0;
        // Reads the store afresh on each call; no conversations give 0, and counts 2, 0 and 5 give
        // 7.
        for (Conversation conversation : ConversationDB.getInstance().getConversations()) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    private void open(Conversation conversation) {
        // Writes to the store only when there is something to clear, and zeroes the loaded object
        // too so the list agrees with the store until the next refresh.
        if (conversation.getUnreadCount() > 0) {
            ConversationDB.getInstance().setNewCount(conversation.rowid, 0);
            conversation.setUnreadCount(0);
        }
        // Set before any screen starts, and set even when no branch below matches the type.
        Constants.rowId = conversation.rowid;
        if (conversation.type == Conversation.CONVERSATION_PEER) {
            Intent intent = new Intent(getActivity(), PeerMessageActivity.class);
            // The conversation name goes out both as peer_name and receiverName, and the current
            // side is always the account's publicId.
            intent.putExtra("peer_uid", conversation.cid);
            intent.putExtra("peer_name", conversation.getName());
            intent.putExtra("current_uid", Account.publicId);
            intent.putExtra("receiverName", conversation.getName());
            intent.putExtra("receiverPhoto", conversation.photo);
            startActivity(intent);
        } else if (conversation.type == Conversation.CONVERSATION_GROUP) {
            GroupMessageActivity.show(getActivity(), conversation.cid, conversation.getName(), Account.publicId,
                    conversation.rowid, conversation.getName(), conversation.photo, 10018);
        } else if (conversation.type >= Conversation.CONVERSATION_SYSTEM_APPROVAL) {
            // Every type at or above CONVERSATION_SYSTEM_APPROVAL opens the system message list
            // for that type with -1 and null; any other type opens nothing.
            SystemMessageActivity.show(getActivity(), conversation.type, -1, null);
        }
    }
}
