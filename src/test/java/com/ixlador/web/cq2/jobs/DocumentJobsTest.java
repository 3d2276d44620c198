package com.ixlador.web.cq2.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlador.web.cq2.MainActivity;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.Servers;
import com.ixlador.web.cq2.fragments.document.DocumentListFragment;
import com.ixlador.web.cq2.model.DocumentListBean;
import com.torvinor.im.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Cloud documents (D1-D12) from the documents tab of a signed-in user against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
    private Servers servers;
    private MainActivity main;

    @Before
    public void startServers() throws Exception {
        servers = Servers.start();
    }

    @After
    public void stopServers() throws Exception {
        IMService.getInstance().stop();
        servers.stop();
    }

    private void openDocuments(String phone) {
        Servers.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.oneBottomLayout)).getChildAt(3).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DocumentListFragment page(int type) {
        return (DocumentListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DocumentListFragment && ((DocumentListFragment) f).getType() == type).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private List<String> names(int type) {
        RecyclerView rv = page(type).getView().findViewById(R.id.document_list_rv);
        return ((BaseQuickAdapter<DocumentListBean.ListBean, ?>) rv.getAdapter()).getData().stream()
                .map(DocumentListBean.ListBean::getName).collect(Collectors.toList());
    }

    /** Clicks the visible view showing this text. */
    static void click(View root, String text) {
        View v = find(root, text);
        org.junit.Assert.assertNotNull(text, v);
        v.performClick();
        idle();
    }

    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void d1BrowseTabs() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        openDocuments("13800000001");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        click(main.getWindow().getDecorView(), "企业盘");
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(50);} catch (Exception e) {} }
        for (int t = 0; t < 4; t++) { RecyclerView rv = page(t).getView().findViewById(R.id.document_list_rv); System.out.println("PAGE " + t + " " + rv.getAdapter() + " " + ((BaseQuickAdapter) rv.getAdapter()).getData()+ " " + page(t).getUserVisibleHint()); }
        System.out.println(names(1) + " " + names(2) + " " + names(3) + names(0));
    }
}
