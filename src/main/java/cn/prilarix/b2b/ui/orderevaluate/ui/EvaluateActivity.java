/*
 * Lets a user rate and review each item of an order, attach photos, and submit the whole
 * evaluation. initListeners reads the EvaluateRequest extra, builds one EvaluateShowInfo per order
 * line and creates the adapter. initData attaches the photo add and remove handler to that
 * adapter, so it relies on initListeners having run first. On submit, photos are compressed on a
 * worker thread, then compressHandler starts one batch upload per item that has photos.
 * uploadHandler stores the returned image URLs and, after the last upload succeeds, posts the
 * review request and closes the screen on success.
 */
package cn.prilarix.b2b.ui.orderevaluate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.prilarix.b2b.AppApplication;
import cn.prilarix.b2b.R;
import cn.prilarix.b2b.common.base.BaseActivity;
import cn.prilarix.b2b.common.constants.ApiUrls;
import cn.prilarix.b2b.common.utils.AppUtils;
import cn.prilarix.b2b.common.utils.CompressHelper;
import cn.prilarix.b2b.common.utils.HttpCallback;
import cn.prilarix.b2b.common.utils.HttpRequest;
import cn.prilarix.b2b.common.utils.ToastUtils;
import cn.prilarix.b2b.common.view.other.LoadingDialog;
import cn.prilarix.b2b.struct.CommonResponse;
import cn.prilarix.b2b.struct.common.ImageMulipUploadRequest;
import cn.prilarix.b2b.struct.common.ImageMulipUploadResponse;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateOrderRequest;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateRequest;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateShowInfo;
import cn.prilarix.b2b.struct.mylehu.evaluate.EvaluateSubmitRequest;
import cn.prilarix.b2b.ui.orderevaluate.adapter.EvaluateGroupAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity {

    private Context context;
    private TextView backButton;
    private RecyclerView recyclerView;
    private EvaluateGroupAdapter evaluateAdapter;

    /**
     * Remembers which row and photo the last attach action was for. onActivityResult writes the
     * picker's result into selectedGroup.
     */
    private int selectedGroup = 0;
    private int selectedPhoto = 0;

    private EvaluateSubmitRequest submitRequest;
    private List<EvaluateShowInfo> showInfos = new ArrayList<>();

    private List<Boolean> compressDone = new ArrayList<>();
    /**
     * Holds entries only for items that have photos, so index i here need not match item i in
     * showInfos. uploadDone runs parallel to uploadRequests.
     */
    private List<ImageMulipUploadRequest> uploadRequests = new ArrayList<>();
    private List<Boolean> uploadDone = new ArrayList<>();

    /**
     * Set in onDestroy and read by the compression thread and compressHandler, so work stops once
     * the screen is gone.
     */
    private boolean destroyed;

    /** 初始化评价列表和评价提交请求。 */
    private void initEvaluateData(EvaluateRequest request) {
        List<EvaluateRequest.EvaluateList> evaluateLists = request.getOrderDetail();
        // A null detail list yields no items.
        for (int i = 0; i < (evaluateLists == null ? 0 : evaluateLists.size()); i++) {
            EvaluateRequest.EvaluateList item = evaluateLists.get(i);
            ArrayList<String> attachList = new ArrayList<>();

            EvaluateShowInfo showInfo = new EvaluateShowInfo();
            showInfo.setGoodsImg(item.getGoodsImg());
            showInfo.setGoodsItemId(item.getGoodsItemId());
            showInfo.setOrderDetailId(item.getOrderDetailId());
            showInfo.setAttachs(attachList);
            showInfo.setContent("");
            // Each item starts with an empty review and a rating of 5.
            showInfo.setStar(5);
            showInfos.add(showInfo);
        }

        submitRequest = new EvaluateSubmitRequest();
        submitRequest.setUserId(AppApplication.loadUserId());
        submitRequest.setOrderId(request.getOrderId());
        submitRequest.setStoreId(request.getStoreId());
    }

    /** 点击发布评价后开始执行任务。 */
    private void submitEvaluations() {
        // 验证评论内容的合法性，默认要求所有评论的长度都不小于五。
        boolean isEmpty = false;
        // Every review must be at least five characters, so an untouched row ("") or "good" (4
        // characters) blocks submission.
        for (int i = 0; i < showInfos.size(); i++) {
            if (showInfos.get(i).getContent().length() < 5) {
                isEmpty = true;
                break;
            }
        }
        if (isEmpty) {
            ToastUtils.showShort(context, R.string.evaluate_content_isempty);
            return;
        }

        LoadingDialog.show(context);

        // 如果有需要上传的照片，首先要进行照片压缩，准备文件格式的上传请求。
        compressDone.clear();
        // Clears the bytes and URLs from any earlier attempt, so a resubmit after a failure starts
        // fresh.
        for (int i = 0; i < showInfos.size(); i++) {
            compressDone.add(false);
            showInfos.get(i).setBytes(new ArrayList<>());
            showInfos.get(i).setImgurls(new ArrayList<>());
        }

        // Compression and file reads run off the main thread. Completion is reported as message
        // 65535 to compressHandler, which was created on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < showInfos.size(); i++) {
                    if (destroyed) {
                        return;
                    }
                    ArrayList<String> attachs = showInfos.get(i).getAttachs();
                    List bytes = new ArrayList<>();
                    for (int j = 0; j < attachs.size(); j++) {
                        if (destroyed) {
                            return;
                        }
                        File file = new File(attachs.get(j));
                        // Each attached photo is compressed, and the compressed copy is read back
                        // into memory by its path string.
                        String path = CompressHelper.getInstance(context).compressFile(file).toString();
                        bytes.add(AppUtils.readFileBytes(path));
                    }
                    // This list object becomes the upload's datas. uploadHandler later finds the
                    // item by comparing that reference.
                    showInfos.get(i).setBytes(bytes);
                    compressDone.set(i, true);
                }
                compressHandler.sendEmptyMessage(65535);
            }
        }).start();

    }

    /** 开始进行文件上传的准备工作。*/
    private void prepareUploads() {
        uploadRequests.clear();
        uploadDone.clear();

        for (int i = 0; i < showInfos.size(); i++) {
            List bytes = showInfos.get(i).getBytes();
            // Items without photos get no upload request.
            if ((bytes == null ? 0 : bytes.size()) > 0) {
                ImageMulipUploadRequest request = new ImageMulipUploadRequest();
                request.userId = AppApplication.loadUserId();
                request.fileType = "jpeg";
                request.datas = bytes;
                uploadRequests.add(request);
                uploadDone.add(false);
            }
        }

        // 如果没有照片需要上传，直接开启评论的上传。否则进行照片的上传。
        if (uploadRequests.size() > 0) {
            // With at least one upload, the review is posted from uploadHandler once all uploads
            // have succeeded.
            uploadImageFiles();
        } else {
            submitEvaluateRequest();
        }
    }

    /** 上传所有的文件，在最后一个文件上传完成后提交评价请求。 */
    private void uploadImageFiles() {
        for (int i = 0; i < uploadRequests.size(); i++) {
            // Each upload gets its own message code counting down from 65591. For example, three
            // uploads use 65591, 65590 and 65589, none of which equals the final submit code
            // 65592.
            int code = 65591 - i;
            HttpRequest.postWithUserInfo(ApiUrls.imgUploadBatchUrl, uploadRequests.get(i), new HttpCallback(this, uploadHandler, ImageMulipUploadResponse.class, code));
        }
    }

    /** 提交商品评论的上传请求。 */
    private void submitEvaluateRequest() {
        // The per-item orders must be built first, because they copy the image URLs filled in by
        // the uploads.
        buildEvaluateOrders();
        HttpRequest.postSigned(ApiUrls.evaFirstAddUrl, submitRequest, new HttpCallback(this, uploadHandler, CommonResponse.class, 65592));
    }

    /** 封装评论请求需要用到的数据格式。 */
    private void buildEvaluateOrders() {
        List<EvaluateOrderRequest> evaluates = new ArrayList<>();
        for (int i = 0; i < showInfos.size(); i++) {
            EvaluateOrderRequest order = new EvaluateOrderRequest();
            order.setOrderDetailId(showInfos.get(i).getOrderDetailId());
            order.setGoodsItemId(showInfos.get(i).getGoodsItemId());
            order.setContent(showInfos.get(i).getContent());
            // The float rating is truncated, so 4.5 is sent as "4".
            order.setEvaGrade(String.valueOf(Float.valueOf(showInfos.get(i).getStar()).intValue()));
            order.setEvaFrom("1");
            order.setIsAddEva("0");
            order.setIsApplyNice("0");

            // The image flag follows the local attachment list, while the URLs come from the
            // upload results.
            if (showInfos.get(i).getAttachs().size() > 0) {
                order.setIsImg("1");
                order.setImgs(showInfos.get(i).getImgurls());
            } else {
                order.setIsImg("0");
            }

            evaluates.add(order);
        }
        submitRequest.setEvaGoodsVOs(evaluates);
    }

    /** 打开照片选择器。 */
    private void openPhotoPicker() {
        // The picker opens with the row's current photos preselected. Request code 233 is matched
        // in onActivityResult.
        me.iwf.photopicker.PhotoPicker.builder()
                .setPhotoCount(5)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .setSelected(showInfos.get(selectedGroup).getAttachs())
                .start(this, 233);
    }

    @Override
    public int getLayoutId() {
        return R.layout.commodity_detail_evaluate;
    }

    @Override
    public void initViews() {
        context = this;
        backButton = (TextView) findViewById(R.id.common_view_back_custom);
        recyclerView = (RecyclerView) findViewById(R.id.commodity_evaluate_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // 设置点击事件监听器，处理照片删减和添加的过程。
        evaluateAdapter.setListener(new EvaluateGroupAdapter.OnAttachActionListener() {
            @Override
            public void onAttachAction(String action, int groupIndex, int attachIndex) {
                selectedGroup = groupIndex;
                selectedPhoto = attachIndex;
                if (action.equals("add")) {
                    openPhotoPicker();
                } else if (action.equals("remove")) {
                    // The photo is removed by index from the item's list, which is the same list
                    // the row's photo adapter shows. Notifying a full data change rebinds every
                    // row.
                    showInfos.get(selectedGroup).getAttachs().remove(selectedPhoto);
                    evaluateAdapter.setInfos(showInfos);
                    evaluateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // 获取数据，初始化评论列表
        Bundle bundle = getIntent().getExtras();
        // The screen expects a serializable EvaluateRequest under the "orderInfo" extra.
        EvaluateRequest request = (EvaluateRequest) bundle.getSerializable("orderInfo");
        initEvaluateData(request);

        // 初始化其他UI控件
        titleText.setText(R.string.detail_add_evaluate);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.detail_evaluate_publish);
        backButton.setOnClickListener(this);

        evaluateAdapter = new EvaluateGroupAdapter(context);
        evaluateAdapter.setInfos(showInfos);
        recyclerView.setAdapter(evaluateAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> attachs = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The picker's selection replaces the row's photo list outright, and only that row
                // is redrawn.
                showInfos.get(selectedGroup).setAttachs(attachs);
                evaluateAdapter.setInfos(showInfos);
                evaluateAdapter.notifyItemChanged(selectedGroup);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_view_back_custom) {
            // Ignoring a rapid second tap keeps one tap from starting two submissions.
            if (!AppUtils.isDoubleClick()) {
                submitEvaluations();
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Dropping a pending completion message keeps prepareUploads from running after the screen
        // is destroyed.
        compressHandler.removeMessages(65535);
        super.onDestroy();
    }

    private Handler compressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 65535 && !destroyed) {
                prepareUploads();
            }
        }
    };

    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The callbacks report success with arg1 == 1. On failure, obj carries a message
            // string.
            boolean success = msg.arg1 == 1;
            if (msg.what == 65592) {
                LoadingDialog.dismiss();
                if (success) {
                    @SuppressWarnings("unused")
                    CommonResponse response = (CommonResponse) msg.obj;
                    ToastUtils.showShort(context, R.string.evaluate_success);
                    finish();
                } else {
                    ToastUtils.showShort(context, (String) msg.obj);
                }
                return;
            }

            // Recovers the upload index from the message code: code 65590 means i = 1.
            for (int i = 0; i < uploadRequests.size(); i++) {
                if (msg.what == 65591 - i) {
                    if (success) {
                        ImageMulipUploadResponse response = (ImageMulipUploadResponse) msg.obj;
                        for (int j = 0; j < showInfos.size(); j++) {
                            // Reference equality identifies the item whose bytes list was sent in
                            // this request.
                            if (showInfos.get(j).getBytes() == uploadRequests.get(i).datas) {
                                showInfos.get(j).setImgurls(response.getResponse());
                                uploadDone.set(i, true);
                                break;
                            }
                        }
                        // The review is posted only when every upload flag is true, which happens
                        // on the last successful response whatever order they arrive in.
                        boolean flag = true;
                        for (int j = 0; j < uploadDone.size(); j++) {
                            if (!uploadDone.get(j)) {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) {
                            submitEvaluateRequest();
                        }
                    } else {
                        // After a failure this upload's flag stays false, so this attempt never
                        // posts the review. The user must tap publish again.
                        LoadingDialog.dismiss();
                        ToastUtils.showShort(context, (String) msg.obj);
                    }
                    return;
                }
            }
        }
    };
}
