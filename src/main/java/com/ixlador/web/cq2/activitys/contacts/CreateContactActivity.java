/*
 * Collects a contact's details in a form and sends them to Api2.saveExternal, either as a new
 * record or as an edit of a record passed in through the intent. initWidget reads the optional
 * Parcelable stored under "data". initData then requests the type and level choices and, when
 * editing, fills every field and keeps the record id. The choice lists fill parallel label arrays
 * and bean lists, and the row index picked in a popup is looked up in the bean list to set typeId
 * or levelId. Saving checks the fields in a fixed order, and after a success code it returns
 * RESULT_OK and closes.
 */
package com.ixlador.web.cq2.activitys.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import boby.com.common.handler.runable.Action;
import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.ContactBusBean;
import com.ixlador.web.cq2.model.ExternalDetailBean;
import com.ixlador.web.cq2.model.ExternalSelectBean;
import com.ixlador.web.cq2.model.Result;
import com.ixlador.web.cq2.net.Api2;
import com.ixlador.web.cq2.net.ExceptionHandle;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CreateContactActivity extends ToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.create_contact_name_et)
    EditText createContactNameEt;
    @BindView(R.id.create_contact_phone_et)
    EditText createContactPhoneEt;
    @BindView(R.id.create_contact_type_et)
    TextView createContactTypeEt;
    @BindView(R.id.create_contact_level_et)
    TextView createContactLevelEt;
    @BindView(R.id.create_contact_company_et)
    EditText createContactCompanyEt;
    @BindView(R.id.create_contact_department_et)
    EditText createContactDepartmentEt;
    @BindView(R.id.create_contact_position_et)
    EditText createContactPositionEt;
    @BindView(R.id.create_contact_email_et)
    EditText createContactEmailEt;
    @BindView(R.id.create_contact_loction_et)
    EditText createContactLoctionEt;
    @BindView(R.id.create_contact_remarks_et)
    EditText createContactRemarksEt;
    @BindView(R.id.create_contact_save_tv)
    TextView createContactSaveTv;

    /**
     * Labels shown in the bottom-list popups. They stay null until getExternalSelect succeeds,
     * which is how onClick knows the choices are not loaded yet.
     */
    private String[] typeBeans,levelBeans;
    /**
     * Beans kept in the same order as the label arrays, so one popup position indexes both.
     */
    private List<ExternalSelectBean.TypeBean> typeDatas;
    private List<ExternalSelectBean.LevelBean> levelDatas;
    /**
     * Values sent as type and level. They stay 0 until a popup pick or an edited record sets them.
     */
    private int typeId,levelId;
    /**
     * Record being edited, or null when the screen creates a new contact.
     */
    private ExternalDetailBean.DataBean dataBean;
    /**
     * Accepts a local part of letters, digits, underscores, hyphens or dots. After the @ it
     * accepts either a bracketed dotted-number prefix or one or more dotted domain labels, then 2
     * to 4 letters or 1 to 3 digits, and an optional closing bracket.
     */
    public static final String REGEX_EMAIL ="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    /**
     * Null means create. Once set from dataBean, it is passed to saveExternal as the id of the
     * record to update, and it also triggers the sticky event after saving.
     */
    private Integer id=null;
    /**
     * Opens the form for a new contact without waiting for a result.
     */
    public static void show(Context context){
        context.startActivity(new Intent(context,CreateContactActivity.class));
    }
    /**
     * Opens the form for a new contact; after a successful save the caller receives RESULT_OK in
     * onActivityResult.
     */
    public static void show(Activity  activity  ,int  requestCode){
        activity.startActivityForResult(new Intent(activity,CreateContactActivity.class),requestCode);
    }
    /**
     * Opens the form prefilled from dataBean, which initWidget reads back with getParcelableExtra
     * under the same key.
     */
    public static void show(Activity  activity  , ExternalDetailBean.DataBean dataBean  ,int  requestCode){
        Intent  intent =new Intent(activity,CreateContactActivity.class);
        intent.putExtra("data",dataBean);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_contact;
    }

    @Override
    protected int initRansulcent() {
        // Gives the status bar a white translucent style to match the white page.
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff" ));
        return -100;
    }
    @Override
    protected void initWidget() {
        super.initWidget();

        // Read here so it is ready before initData decides whether to prefill.
        dataBean=getIntent().getParcelableExtra("data");
    }

    @Override
    protected void initData() {
        super.initData();
        // Options are requested on every open, including edits, so the popups work if the user
        // changes type or level.
        getExternalSelect();
        if(dataBean!=null){
            initView();
            // Set after the views are filled; from here on, saves update this record instead of
            // creating one.
            id = dataBean.getId();
        }
    }
    private  void  initView(){
        createContactNameEt.setText(dataBean.getUser_name());
        createContactPhoneEt.setText(dataBean.getPhone());
        createContactTypeEt.setText(dataBean.getType_name());
        createContactLevelEt.setText(dataBean.getLevel_name());
        createContactCompanyEt.setText(dataBean.getCompany_name());
        createContactDepartmentEt.setText(dataBean.getDepartment_name());
        createContactPositionEt.setText(dataBean.getRole_name());
        createContactEmailEt.setText(dataBean.getEmail());
        createContactRemarksEt.setText(dataBean.getRemark());
        createContactLoctionEt.setText(dataBean.getAddress());
        // Edit mode keeps the stored ids, so saving without reopening the popups resends the
        // original type and level.
        typeId=dataBean.getType();
        levelId=dataBean.getLevel();
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; network calls go straight through Api2.
        return null;
    }
    @OnClick({R.id.create_contact_type_et, R.id.create_contact_level_et, R.id.create_contact_save_tv})
    void onClick(View view){
        switch (view.getId()){
            case R.id.create_contact_type_et:
                // If the options are not loaded yet, this fetches them and shows nothing, so the
                // user must tap again once the request succeeds.
                if (typeBeans == null) {
                    getExternalSelect();
                    break;
                }
                new XPopup.Builder(CreateContactActivity.this)
                        .isDarkTheme(false).hasShadowBg(true)
                        .asBottomList("请选择类型", typeBeans,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        L.e("position===="+position+"-======text-==="+text);
                                        createContactTypeEt.setText(text);
                                        // The position also indexes typeDatas, because both were
                                        // filled from the same list in the same order. For
                                        // example, picking the third label sets typeId to
                                        // typeDatas.get(2).getValue().
                                        typeId=typeDatas.get(position).getValue();
                                    }
                                }).show();
                break;
            case R.id.create_contact_level_et:
                if (levelBeans == null) {
                    getExternalSelect();
                    break;
                }
                new XPopup.Builder(CreateContactActivity.this)
                        .isDarkTheme(false).hasShadowBg(true)
                        .asBottomList("请选择类型", levelBeans,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        L.e("position===="+position+"-======text-==="+text);
                                        createContactLevelEt.setText(text);
                                        // Same lookup as for type, but against levelDatas.
                                        levelId=levelDatas.get(position).getValue();
                                    }
                                }).show();


                break;
            case R.id.create_contact_save_tv:
                // The checks run in a fixed order and stop at the first failure, so each tap shows
                // at most one tip dialog.
                if(TextUtils.isEmpty(createContactNameEt.getText())){
                    showTipDialog("请输入姓名");
                    return;
                }
                if(TextUtils.isEmpty(createContactPhoneEt.getText())){
                    showTipDialog("请输入手机号");
                    return;
                }
                // The format is checked only after the field is known to be non-empty.
                if(!RegexUtils.isMobileSimple(createContactPhoneEt.getText())){
                    showTipDialog("请输入正确手机号");
                    return;
                }
                // Type and level are checked through their displayed text. For a new contact that
                // text is set only by a popup pick, so non-empty text means typeId or levelId was
                // set too.
                if(TextUtils.isEmpty(createContactTypeEt.getText())){
                    showTipDialog("请输入类型");
                    return;
                }
                if(TextUtils.isEmpty(createContactLevelEt.getText())){
                    showTipDialog("请输入级别");
                    return;
                }
                if(TextUtils.isEmpty(createContactCompanyEt.getText())){
                    showTipDialog("请输入公司");
                    return;
                }
                // Email is optional: an empty field passes, but a filled one must match
                // REGEX_EMAIL.
                if(! TextUtils.isEmpty(createContactEmailEt.getText())&&!isEmail(createContactEmailEt.getText().toString())){
                    showTipDialog("请输入正确的邮箱地址");
                    return;
                }
                saveExternal();
                break;
        }
    }
    /**
     * Sends every form field as text, and the int ids become strings by concatenation (typeId 3
     * becomes "3"). Department, position, email, address and remarks may be empty strings.
     */
    private void saveExternal() {
        addDisposable(Api2.saveExternal(
                id,
                createContactNameEt.getText().toString(),
                createContactPhoneEt.getText().toString(),
                typeId+"",
                levelId+"",
                createContactCompanyEt.getText().toString(),
                createContactDepartmentEt.getText().toString(),
                createContactPositionEt.getText().toString(),
                createContactEmailEt.getText().toString(),
                createContactLoctionEt.getText().toString(),
                createContactRemarksEt.getText().toString()
        ).subscribe(new Consumer<Result>() {
        @Override
        public void accept(Result result) throws Exception {
            // A code of 1 counts as success. Any other code shows the server's info text and
            // leaves the form open for another try.
            if (result.getCode()==1){
                showSuccess(new Action() {
                    @Override
                    public void call() {
                        // Only edits post the sticky ContactBusBean event. Because it is sticky, a
                        // subscriber that registers later still receives it.
                        if (id!=null) {
                            EventBus.getDefault().postSticky(ContactBusBean.getInstance("contact"));
                        }
                        // RESULT_OK tells a caller that used a request code that the save
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }
                },"保存成功");
            }else {
                showErrorDialog(0,result.getInfo());
            }
        }
    }, new Consumer<Throwable>() {
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
            // Transport or parsing failures are turned into a message by ExceptionHandle and shown
            // the same way as a server error.
            showErrorDialog(0, ExceptionHandle.handleException(throwable));
        }
    }));
    }

    private void getExternalSelect() {
        addDisposable(Api2.getExternalSelect().subscribe(new Consumer<Result<ExternalSelectBean>>() {
            @Override
            public void accept(Result<ExternalSelectBean> result) throws Exception {
                // On success, both label arrays and both bean lists are rebuilt from scratch, so a
                // repeated fetch replaces the old options rather than appending to them.
                if (result.getCode()==1){
                    levelDatas = new ArrayList<>();
                    levelDatas.addAll(result.getData().getLevel());
                    // Labels are copied by index, so label i and bean i always describe the same
                    // option.
                    levelBeans = new String[result.getData().getLevel().size()];
                    for (int i=0;i<result.getData().getLevel().size();i++){
                        levelBeans[i]=result.getData().getLevel().get(i).getLabel();
                    }
                    typeDatas = new ArrayList<>();
                    typeDatas.addAll(result.getData().getType());
                    typeBeans=new String[result.getData().getType().size()];
                    for (int i=0;i<result.getData().getType().size();i++){
                        typeBeans[i]=result.getData().getType().get(i).getLabel();
                    }
                }else {
                    showErrorDialog(0,result.getInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                showErrorDialog(0, ExceptionHandle.handleException(throwable));
            }
        }));
    }
    /**
     * 验证邮箱地址是否正确
     *
     * @param email 邮箱
     *
     * @return {@code true}: 是<br>
     *  {@code false}: 不是
     */
    public static boolean isEmail(final String email) {
        // Pattern.matches requires the whole string to match and compiles the pattern on each
        // call. The save path passes only non-empty field text.
        return Pattern.matches(REGEX_EMAIL, email);
    }
}
