/*
 * Builds one guide page whose pictures depend on the first argument given to newInstance. The
 * values "1" and "2" select the first two image sets and hide the jump button; any other value
 * selects the third set and shows the jump button. Every image and the button are sized from the
 * screen width at fixed ratios. Tapping the jump button calls callBackListener.finishGuide()
 * directly, so the host must assign that package-visible field before the button is tapped.
 */
package com.ixlador.web.cq2.activitys.login;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.ixlador.web.cq2.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GuideFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GuideFragment extends Fragment {
    /**
     * Keys for values kept in the arguments Bundle, which the framework hands back when it
     * re-creates the fragment, unlike plain fields.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView topImgV;
    private ImageView topImgV2;
    private ImageView bottomImgV1;
    private ImageView bottomImgV2;

    /**
     * A plain field, so it is not restored when the fragment is re-created.
     */
    CallBackListener callBackListener;

    public interface CallBackListener {
        void finishGuide();
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so any state has to
     * come from the arguments.
     */
    public GuideFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GuideFragment.
     */
    public static GuideFragment newInstance(String param1, String param2) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAGGGGGGGG","onCreate: ");
        // onCreateView calls mParam1.equals, so instances need the arguments that newInstance
        // sets.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("TAGGGGGGGG","onCreateView: ");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        topImgV = view.findViewById(R.id.topImgv);
        topImgV2 = view.findViewById(R.id.topImgv2);
        bottomImgV1 = view.findViewById(R.id.bottomImgV);
        bottomImgV2 = view.findViewById(R.id.bottomImgV2);
        ImageView word = view.findViewById(R.id.word);
        Button jump_btn = view.findViewById(R.id.jump_btn);
        jump_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackListener.finishGuide();
            }
        });

        // Top images fill the full width at a 75:84 ratio, e.g. a width of 1080 gives (int)(1080 ×
        // 84 / 75) = (int)1209.6 = 1209.
        ViewGroup.LayoutParams layoutParams = topImgV.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = (int) (layoutParams.width * 84d / 75d);
        topImgV.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParamstop2 = topImgV2.getLayoutParams();
        layoutParamstop2.width = ScreenUtils.getScreenWidth();
        layoutParamstop2.height = (int) (layoutParamstop2.width * 84d / 75d);
        topImgV2.setLayoutParams(layoutParamstop2);

        // Bottom images use integer math at 750:784: 1080 × 784 = 846720, and 846720 / 750
        // truncates to 1128.
        ViewGroup.LayoutParams layoutParams1 = bottomImgV1.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth();
        layoutParams1.height = layoutParams1.width * 784 / 750;
        bottomImgV1.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = bottomImgV2.getLayoutParams();
        layoutParams2.width = ScreenUtils.getScreenWidth();
        layoutParams2.height = layoutParams2.width * 784 / 750;
        bottomImgV2.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = jump_btn.getLayoutParams();
        layoutParams3.width = ScreenUtils.getScreenWidth();

        // The jump button uses a 674:154 ratio: 1080 × 154 = 166320, and 166320 / 674 truncates to
        // 246.
        layoutParams3.height = layoutParams3.width * 154 / 674;
        jump_btn.setLayoutParams(layoutParams3);

        // Only "1" and "2" are matched exactly; any other value, "3" included, falls through to
        // the last set, which is the only one that shows the jump button.
        if (mParam1.equals("1")) {
            topImgV.setImageResource(R.mipmap.guide_top_1);
            topImgV2.setImageResource(R.mipmap.guide_top_1);
            bottomImgV1.setImageResource(R.mipmap.guide_bottom_1);
            bottomImgV2.setImageResource(R.mipmap.guide_bottom_1);
            word.setImageResource(R.mipmap.guide_word_1);
            jump_btn.setVisibility(View.GONE);
        } else if (mParam1.equals("2")) {
            topImgV.setImageResource(R.mipmap.guide_top_2);
            topImgV2.setImageResource(R.mipmap.guide_top_2);
            bottomImgV1.setImageResource(R.mipmap.guide_bottom_2);
            bottomImgV2.setImageResource(R.mipmap.guide_bottom_2);
            word.setImageResource(R.mipmap.guide_word_2);
            jump_btn.setVisibility(View.GONE);
        } else {
            topImgV.setImageResource(R.mipmap.guide_top_3);
            topImgV2.setImageResource(R.mipmap.guide_top_3);
            bottomImgV1.setImageResource(R.mipmap.guide_bottom_3);
            bottomImgV2.setImageResource(R.mipmap.guide_bottom_3);
            word.setImageResource(R.mipmap.guide_word_3);
            jump_btn.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
