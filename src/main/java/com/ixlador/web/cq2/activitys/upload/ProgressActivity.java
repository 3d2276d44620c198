/*
 * Shows a ListView of upload tasks, each row with a name and a progress bar, and updates a row's
 * bar in place when progress is reported for a position. The adapter reads mTasks for every row it
 * binds. publishProgress writes the new value into mTasks and also sets it on the row's bar
 * directly when that row is on screen, so rows scrolled away pick up the stored value when getView
 * binds them again. initWidget calls download for each task whose progress is not 100.
 */
package com.ixlador.web.cq2.activitys.upload;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import boby.com.common.mvpbase.BasePresenter;

import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.PicUpLoadBean;

import java.util.ArrayList;
import java.util.List;

public class ProgressActivity extends ToolbarActivity {

    private ListView mListView;
    /**
     * This is shared by the adapter and publishProgress, and a task's index here is its position
     * in the list.
     */
    private List<PicUpLoadBean> mTasks = new ArrayList<>();
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_progress;
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        mListView = findViewById(R.id.list);
        // The adapter is attached before the loop so that download can ask the list which rows are
        // visible.
        mListView.setAdapter(new MyAdapter());
        for (int i = 0; i < mTasks.size(); i++) {
            if (mTasks.get(i).getPicProgress()!=100) {
                download(i);
            }
        }
    }
    private void download(final int position) {
        // Only visible rows have child views, and getChildAt counts from the first visible row;
        // for example, with first visible 5 and position 7, child 2 is used.
        if (position>=  mListView.getFirstVisiblePosition()&& position<=mListView.getLastVisiblePosition()){
            int filevisiblePosition= position-mListView.getFirstVisiblePosition();
            View view = mListView.getChildAt(filevisiblePosition);
            ProgressBar progressBar = view.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);
        }
        // The 500 ms sleep runs on a background thread so the UI thread is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                SystemClock.sleep(500);
            }
        }).start();
    }
    /**
     * This touches views, so by Android's rules it must run on the UI thread.
     */
    public void publishProgress(int position, int progress){
        mTasks.get(position).setPicProgress(progress);
        if (position >= mListView.getFirstVisiblePosition() && position <= mListView.getLastVisiblePosition()) {
            int fileVisiblePostion = position-mListView.getFirstVisiblePosition();
            View view = mListView.getChildAt(fileVisiblePostion);
            ProgressBar progressBar=view.findViewById(R.id.progress_bar);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return mTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and gets its holder in the tag; a recycled row reuses the
            // views it already found.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ProgressActivity.this, R.layout.item_oss_uoload, null);
                holder.textView = convertView.findViewById(R.id.oss_upload_item_name_tv);
                holder.progressBar= convertView.findViewById(R.id.progress_bar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(mTasks.get(position).getPicName());
            // Visibility and progress are set on every bind because a recycled row still shows the
            // state of its previous task.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(mTasks.get(position).getPicProgress());
            return convertView;
        }
        class ViewHolder{
            ProgressBar progressBar;
            TextView textView;
        }
    }
}
