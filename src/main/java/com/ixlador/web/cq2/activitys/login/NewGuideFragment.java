/*
 * Fragment showing one page of the new-user guide. newInstance puts two strings into the arguments
 * bundle, onCreate copies them into fields, and onCreateView sizes the images from the screen
 * width and picks page 1, page 2 or the last page from the first string. Only the last page shows
 * the jump button, whose click calls finishGuide on callBackListener, so the host must assign that
 * listener before the button can be tapped.
 */
package com.ixlador.web.cq2.activitys.login;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ixlador.web.cq2.R;

public class NewGuideFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Package-private and assigned by the hosting code; the jump button calls finishGuide on it.
     */
    CallBackListener callBackListener;
    public interface CallBackListener{
        void finishGuide();
    }

    /**
     * Android recreates fragments through this no-argument constructor, so the parameters travel
     * in the arguments bundle, which is kept across recreation.
     */
    public NewGuideFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewGuideFragment.
     */
    public static NewGuideFragment newInstance(String param1, String param2) {
        NewGuideFragment fragment = new NewGuideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAGGGGGGGG", "onCreate: " );
        // Arguments are absent only when the fragment is built without newInstance; the fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_guide, container, false);

        ImageView top_iv = view.findViewById(R.id.top_iv);
        ImageView center_iv = view.findViewById(R.id.center_iv);
        ImageView bottom_iv = view.findViewById(R.id.bottom_iv);
        ImageView jump_btn = view.findViewById(R.id.jump_btn);
        jump_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackListener.finishGuide();
            }
        });

        ViewGroup.LayoutParams top_params = top_iv.getLayoutParams();
        // The top image is the screen width minus 130 dp, with height scaled by 489/192; on a 1080
        // px screen at density 3 the width is 690 px and the height 1757 px.
        top_params.width=ScreenUtils.getScreenWidth()-SizeUtils.dp2px(130.0f);
        top_params.height= (int) ((top_params.width)*489.0/192.0);
        top_iv.setLayoutParams(top_params);


        ViewGroup.LayoutParams center_params = center_iv.getLayoutParams();
        // The center image is the screen width minus 14 dp, with height scaled by 478/726; at 1080
        // px and density 3 that is 1038 by 683 px.
        center_params.width=ScreenUtils.getScreenWidth()-SizeUtils.dp2px(14.0f);
        center_params.height= (int) (center_params.width*478.0/726.0);
        center_iv.setLayoutParams(center_params);

        // "1" and "2" select the first two pages with three images and no jump button; any other
        // value shows the last page, hiding bottom_iv and putting its picture on the jump button
        // so that picture becomes the tap target.
        if(mParam1.equals("1")){
            top_iv.setImageResource(R.mipmap.n_guide_top_1);
            center_iv.setImageResource(R.mipmap.n_guide_center_1);
            bottom_iv.setImageResource(R.mipmap.n_guide_bottom_1);
            jump_btn.setVisibility(View.GONE);
        }else if(mParam1.equals("2")){
            top_iv.setImageResource(R.mipmap.n_guide_top_2);
            center_iv.setImageResource(R.mipmap.n_guide_center_2);
            bottom_iv.setImageResource(R.mipmap.n_guide_bottom_2);
            jump_btn.setVisibility(View.GONE);
        }else{
            top_iv.setImageResource(R.mipmap.n_guide_top_3);
            center_iv.setImageResource(R.mipmap.n_guide_center_3);
            jump_btn.setImageResource(R.mipmap.n_guide_bottom_3);
            bottom_iv.setVisibility(View.GONE);
            jump_btn.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
