/*
 * Shows a list of Application records as download rows. Each row shows one action control for its
 * state: a download icon, an update button, a progress view or an uninstall button, or no control
 * for online apps. A row's state comes from statusMap once a download event has reached it, and
 * otherwise from the fragment's needUpdate and hasOldVersion answers. updateStatus takes an
 * AppDownloadEvent, finds the rows whose menuResource equals the event URL, records status and
 * progress by position, and repaints any bound holder it finds in viewHolderSet by menuId.
 */
package com.zennomex.applications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.applications.R;
import com.zennomex.applications.callback.OnDownloadItemClickListener;
import com.zennomex.applications.fragment.IDownloadFragment;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DownloadProgressView;
import com.zennomex.baselibrary.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.Set;

public class DownloadAdapter extends RecyclerView.Adapter {
    private static final String TAG = "DownloadAdapter";
    /**
     * getStatus always returns one of these five codes, and setDownloadStatus shows no control at
     * all for STATUS_ONLINE.
     */
    private static final int STATUS_NEED_INIT_DOWNLOAD = 0;//初始下载状态/需要安装
    private static final int STATUS_NEED_UPDATE = 1;//需要更新
    private static final int STATUS_DOWNLOADING = 2;//下载中
    private static final int STATUS_COMPLETE = 3;//已安装
    private static final int STATUS_ONLINE = 4;

    /**
     * Filled by the ARouter inject call in the constructor; onBindViewHolder still allows null and
     * then passes a null tenant id to the image loader.
     */
    @Autowired
    IAppsProvider iAppsProvider;
    private ArrayList<Application> mData;
    /**
     * position-status/progress
     * 某个item-状态/进度
     */
    private ArrayMap<Integer, Integer> statusMap = new ArrayMap<>();
    /**
     * Maps a position to the last progress from a downloading event (event status 0), and
     * getProgress reads 0 for a missing entry. Like statusMap it is keyed by position, so its
     * entries match rows only while mData keeps its order.
     */
    private ArrayMap<Integer, Integer> progressMap = new ArrayMap<>();
    private Context mContext;
    private IDownloadFragment mFragment;
    private OnDownloadItemClickListener mOnDownloadItemClickListener;
    /**
     * Every bound holder is kept so updateStatus can refresh a visible row in place by menuId.
     * Being a set, it keeps each holder once; a recycled holder leaves it until its next bind.
     */
    private Set<DownloadViewHolder> viewHolderSet = new ArraySet<>();

    /**
     * Passed to Utils.getColor when each inner DownloadViewHolder tints its controls.
     */
    private int pageColor;

    /**
     * Injection runs first, so iAppsProvider is set before the first bind. The list is kept by
     * reference, so the caller's later changes show here after a notify call.
     */
    public DownloadAdapter(Context context, ArrayList<Application> data, IDownloadFragment fragment, int color) {
        ARouter.getInstance().inject(this);
        mContext = context;
        mData = data;
        mFragment = fragment;
        pageColor = color;
    }

    /**
     * Keeps the rows whose getStatus still offers a first download or an update. Online,
     * downloading and installed rows are left out, and the list is empty when no row qualifies.
     */
    public ArrayList<Application> getUpdateAbleAppList() {
        ArrayList<Application> list = new ArrayList<>();

        for (int i = 0; i < mData.size(); i++) {
            if (getStatus(i) == STATUS_NEED_INIT_DOWNLOAD
                    || getStatus(i) == STATUS_NEED_UPDATE) {
                list.add(mData.get(i));
            }
        }

        return list;
    }

    public void setOnDownloadItemClickListener(OnDownloadItemClickListener onDownloadItemClickListener) {
        mOnDownloadItemClickListener = onDownloadItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_item_download, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        DownloadViewHolder downloadViewHolder = (DownloadViewHolder) holder;
        Application application = mData.get(position);

        // The tenant id for the icon request is looked up for each row by menuId; it stays null
        // when there is no provider.
        String orgId = iAppsProvider != null ? iAppsProvider.getTenantIdByMenuId(application.getMenuId()) : null;
        downloadViewHolder.ivAppIcon.setTag(R.id.glide_image_tag, position);
        ImageLoadUtils.loadImageWithOrgId(downloadViewHolder.ivAppIcon, application.getMenuIcon(),
                "hippius-submenu", orgId, R.drawable.app_default_app_icon, position);
        downloadViewHolder.tvAppName.setText(application.getMenuName());
        downloadViewHolder.tvVersion.setText(application.getMenuVersion() + "");
        downloadViewHolder.tvUpdateContent.setText(application.getVersionDesc());

        // Only the last row hides its bottom border. With three rows, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        downloadViewHolder.borderBottom.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);

        setDownloadStatus(downloadViewHolder, position);

        // Both the update text and the download icon send onUpdateClick. Each lambda captures the
        // position from this bind, not the holder's current adapter position.
        downloadViewHolder.tvUpdate.setOnClickListener(v -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onUpdateClick(position, mData.get(position));
            }
        });
        downloadViewHolder.ivDownload.setOnClickListener(v -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onUpdateClick(position, mData.get(position));
            }
        });
        downloadViewHolder.vProgress.setOnClickListener(v -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onPauseClick(position, mData.get(position));
            }
        });
        downloadViewHolder.tvUnInstall.setOnClickListener(v -> {
            if (mOnDownloadItemClickListener != null) {
                mOnDownloadItemClickListener.onUninstallClick(position, mData.get(position));
            }
        });

        // Recording menuId and adding the holder to the set lets updateStatus repaint this row
        // without a full rebind.
        downloadViewHolder.menuId = mData.get(position).getMenuId();
        viewHolderSet.add(downloadViewHolder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // After removal, updateStatus no longer repaints this holder, and its next bind redraws it
        // from the maps.
        viewHolderSet.remove(holder);
    }

    /**
     * Progress is written even when the progress view is hidden, and it is 0 when nothing has been
     * recorded.
     */
    private void setDownloadStatus(DownloadViewHolder vh, int position) {
        vh.tvUpdate.setVisibility(getStatus(position) == STATUS_NEED_UPDATE ? View.VISIBLE : View.GONE);
        vh.tvUnInstall.setVisibility(getStatus(position) == STATUS_COMPLETE ? View.VISIBLE : View.GONE);
        vh.vProgress.setVisibility(getStatus(position) == STATUS_DOWNLOADING ? View.VISIBLE : View.GONE);
        vh.vProgress.setProgress(getProgress(position));
        vh.ivDownload.setVisibility(getStatus(position) == STATUS_NEED_INIT_DOWNLOAD ? View.VISIBLE : View.GONE);
    }

    /**
     * 状态优先级：
     * 1，online类型的应用
     * 2，已记录的下载状态
     * 3，fragment判断是否需要下载及是否存在老版本
     *
     * @param position position
     * @return status
     */
    private int getStatus(int position) {
        Application application = mData.get(position);
        if ("online".equals(application.getMenuType().toLowerCase())) {
            return STATUS_ONLINE;
        }

        Integer status = statusMap.get(position);
        if (status != null) {
            return status;
        }
        // Example: with no recorded status, needUpdate true and hasOldVersion false, the first
        // test fails and the second returns STATUS_NEED_INIT_DOWNLOAD. needUpdate false gives
        // STATUS_COMPLETE whatever hasOldVersion says.
        if (needDownload(application) && hasOldVersion(application.getMenuId())) {
            return STATUS_NEED_UPDATE;
        } else if (needDownload(application)) {
            return STATUS_NEED_INIT_DOWNLOAD;
        } else {
            return STATUS_COMPLETE;
        }
    }

    private int getProgress(int position) {
        Integer progress = progressMap.get(position);
        return progress == null ? 0 : progress;
    }

    public void updateStatus(@NonNull AppDownloadEvent event) {
        // Every row sharing the URL is updated. A null or unmatched URL gives no positions, so
        // nothing changes.
        ArrayList<Integer> positions = getPositionsByUrl(event.getUrl());

        for (Integer position : positions) {
            statusMap.put(position, convertEventStatus2AdapterStatus(event.getStatus(), mData.get(position).getMenuId()));
            // Progress is stored only for event status 0, so other statuses leave the last stored
            // value in place.
            if (event.getStatus() == 0) {
                progressMap.put(position, event.getProgress());
            }

            // A row with no bound holder still gets its maps updated and shows the new state at
            // its next bind.
            DownloadViewHolder vh = getViewHolder(mData.get(position).getMenuId());
            if (vh != null) {
                setDownloadStatus(vh, position);
            }
        }
    }

    /**
     * Returns the first bound holder with an equal menuId, or null when menuId is null or no
     * holder matches.
     */
    private DownloadViewHolder getViewHolder(String menuId) {
        for (DownloadViewHolder viewHolder : viewHolderSet) {
            if (menuId != null && menuId.equals(viewHolder.menuId)) {
                return viewHolder;
            }
        }
        return null;
    }

    private ArrayList<Integer> getPositionsByUrl(String menuResource) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            Application application = mData.get(i);
            if (menuResource != null && menuResource.equals(application.getMenuResource())) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Event statuses 1 and 3 send the row back to update or first download, depending on
     * hasOldVersion. Status 0 maps to downloading, 4 to first download, and any other value, such
     * as 2, to STATUS_COMPLETE.
     */
    private int convertEventStatus2AdapterStatus(int status, String menuId) {
        if (status == 1
                || status == 3) {
            if (hasOldVersion(menuId)) {
                return STATUS_NEED_UPDATE;
            } else {
                return STATUS_NEED_INIT_DOWNLOAD;
            }

        } else if (status == 0) {
            return STATUS_DOWNLOADING;
        } else if (status == 4) {
            return STATUS_NEED_INIT_DOWNLOAD;
        } else {
            return STATUS_COMPLETE;
        }
    }

    private boolean hasOldVersion(String menuId) {
        return mFragment.hasOldVersion(menuId);
    }

    private boolean needDownload(Application application) {
        return mFragment.needUpdate(application);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class DownloadViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView tvUpdateContent;
        ImageView ivAppIcon;
        TextView tvAppName;
        TextView tvVersion;
        TextView tvUpdate;
        TextView tvOpen;
        TextView tvUnInstall;
        DownloadProgressView vProgress;
        View borderBottom;
        ImageView ivDownload;
        String menuId;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUpdateContent = itemView.findViewById(R.id.expand_text_view);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            tvVersion = itemView.findViewById(R.id.tv_version);
            vProgress = itemView.findViewById(R.id.pv_progress);
            borderBottom = itemView.findViewById(R.id.v_bottom);
            tvUpdate = itemView.findViewById(R.id.tv_update);
            tvOpen = itemView.findViewById(R.id.tv_open);
            tvUnInstall = itemView.findViewById(R.id.tv_remove);
            ivDownload = itemView.findViewById(R.id.iv_download);

            tvOpen.setTextColor(Utils.getColor(pageColor));
            tvUnInstall.setTextColor(Utils.getColor(pageColor));
            tvUpdate.setTextColor(Utils.getColor(pageColor));
            ivDownload.setColorFilter(Utils.getColor(pageColor));
        }
    }
}
