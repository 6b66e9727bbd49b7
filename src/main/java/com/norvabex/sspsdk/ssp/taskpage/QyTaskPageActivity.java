/*
 * Hosts a task page: it loads task data through the shared TaskPageManager, binds a poster,
 * titles, progress and reward text, then lists the tasks and runs a timed-mission countdown.
 * Loading starts in onCreate through loadEventId, whose results come back through adCallback,
 * which moves the UI work onto the main thread. Task completions arrive through
 * taskCompleteListener, which animates progress, records the finished task kinds in completedFlags
 * and may show a reward or speed-up dialog. The back-exit prompt is shown at most once per day,
 * tracked by a stored timestamp.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.wm.appsdkdex.R;

import com.norvabex.sspsdk.ad.listener.TaskPageListener;
import com.norvabex.sspsdk.ad.model.AdInfo;
import com.norvabex.sspsdk.ad.model.JsonTextHelper;
import com.norvabex.sspsdk.ad.model.TaskPageData;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.ssp.utils.ClickAnimationView;
import com.norvabex.sspsdk.ssp.utils.InstanceHolder;
import com.norvabex.sspsdk.store.PreferenceStore;
import com.norvabex.sspsdk.util.CommonUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.UiUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class QyTaskPageActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView glowCircle;
    public ViewGroup loadingGroup;
    public ProgressBar loadingIcon;
    public TextView loadingDesc;
    public TextView loadingRetry;
    public QYNiceImageView headerImage;
    public String posterUrl;
    public TextView subtitle;
    public TextView title;
    public QyEnergyProgressBar progressBar;
    /**
     * Current displayed progress percent. animateProgressTo updates it on every animation frame,
     * so other readers see the animated value, not the final target.
     */
    public int progress = 0;
    public TextView progressDesc;
    public QYNiceImageView progressPosterIcon;
    public TextView progressPosterValue;
    /**
     * Exit-dialog template; the remaining percent is substituted by onBackPressed, and the server
     * value "edgt" can replace it in bindTaskData.
     */
    public String edgeText = "再推进%repg%进度，就可以获取终极奖励了";
    public String rewardDialogText;
    /**
     * Set false when data loads and true when loading fails; while true, back finishes the page
     * without the exit prompt.
     */
    public boolean loading = false;
    public ViewGroup timeMissionGroup;
    public TextView countdownText;
    public ClickAnimationView guideAnimation;

    public CountDownTimer countDownTimer;

    public RecyclerView baseTaskList;
    public TextView refreshButton;
    public ProgressBar baseAdLoadingIcon;
    public TextView noAdTips;
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, used by onClick to drop
     * taps within 500 ms.
     */
    public long lastClickTime = 0;
    public QrState taskListAdapter;
    public AppApiService taskAdapter;

    /**
     * Bitmask of completed task kinds: bit 1 for taskType 1 and bit 2 for any other type; the
     * value 3 means both kinds are done.
     */
    public int completedFlags = 0;

    /**
     * Guards bindTaskData so that page data is bound only once, even after reloads or a failed
     * load that still carries data.
     */
    public final AtomicBoolean loadedFlag = new AtomicBoolean(false);

    public String pageEventId;

    /**
     * Reads the event id from the launching intent and asks the shared TaskPageManager to load the
     * page, with results going to adCallback. It throws if the held instance is not a
     * TaskPageManager; onCreate catches that and shows the message in loadingDesc.
     */
    private void loadEventId() {
        final Intent intent = getIntent();
        if (intent != null) {
            pageEventId = intent.getStringExtra("pageEventId");
        }
        // 加载 SSP 实例。
        final Object instance = InstanceHolder.get();
        if (!(instance instanceof TaskPageManager)) {
            throw new RuntimeException("关键信息缺失。");
        }
        final TaskPageManager sspManager = (TaskPageManager) instance;
        // 执行加载
        sspManager.loadEventQyTaskPage(
                pageEventId,
                adCallback);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_activity_task_page);

        UiUtils.applyImmersive(this, false);
        adjustOrientation(getResources().getConfiguration());

        glowCircle = findViewById(R.id.qy_task_page_glow_circle);
        loadingGroup = findViewById(R.id.qy_task_page_loading_group);
        loadingIcon = findViewById(R.id.qy_task_page_loading_icon);
        loadingDesc = findViewById(R.id.qy_task_page_loading_desc);
        loadingRetry = findViewById(R.id.qy_task_page_loading_retry);
        headerImage = findViewById(R.id.qy_task_page_header_image);
        subtitle = findViewById(R.id.qy_task_page_subtitle);
        title = findViewById(R.id.qy_task_page_title);
        final View progressContent = findViewById(R.id.qy_task_page_progress_poster_group);
        UiUtils.setRoundCorner(progressContent, UiUtils.dp2px(this, 4f));
        progressBar = findViewById(R.id.qy_task_page_progress_bar);
        progressDesc = findViewById(R.id.qy_task_page_progress_desc);
        progressPosterIcon = findViewById(R.id.qy_task_page_progress_poster_icon);
        progressPosterValue = findViewById(R.id.qy_task_page_progress_poster_value);

        timeMissionGroup = findViewById(R.id.qy_task_page_time_mission_group);
        countdownText = findViewById(R.id.qy_task_page_time_mission_countdown);
        guideAnimation = findViewById(R.id.qy_task_page_time_guide_animation);
        TaskAdItemView timeMissionCard = findViewById(R.id.qy_task_page_time_mission_card);

        baseTaskList = findViewById(R.id.qy_task_page_base_task_list);
        refreshButton = findViewById(R.id.qy_task_page_refresh_base_task);
        noAdTips = findViewById(R.id.qy_task_page_no_ad_tips);
        baseAdLoadingIcon = findViewById(R.id.qy_task_page_base_ad_loading_icon);

        refreshButton.setOnClickListener(this);
        loadingRetry.setOnClickListener(this);
        // onClick has no branch for the loading overlay, so taps on it do nothing, but the overlay
        // now consumes them.
        loadingGroup.setOnClickListener(this);

        final View backIcon = findViewById(R.id.qy_task_page_black_icon);
        backIcon.setOnClickListener(this);

        final View rulesLink = findViewById(R.id.qy_task_page_rules_link);
        rulesLink.setOnClickListener(this);

        try {
            taskAdapter = new AppApiService(this);
            baseTaskList.setHasFixedSize(true);
            baseTaskList.addItemDecoration(new TaskItemDecoration(10, this, false));
            baseTaskList.setLayoutManager(new LinearLayoutManager(this));
            taskListAdapter = new QrState(taskCompleteListener);
            taskListAdapter.setTimeMissionCard(timeMissionCard);
            baseTaskList.setAdapter(taskListAdapter);

            // A missing or unparsable stored time parses to 0, which is not today, so the exit
            // prompt is allowed again.
            long exitCountTime = CommonUtils.parseLong(PreferenceStore.get(this).getString("tp_est"), 0L);
            exitPrompted = CommonUtils.isSameDay(System.currentTimeMillis(), exitCountTime);

            loadEventId();
        } catch (Exception e) {
            Logger.error("ssp_task_page", "loading", e);
            loadingDesc.setText(String.format("加载出错，请关闭页面后，重新进入！\n%s", e.getMessage()));
        }
    }

    /**
     * Uses only the screen-size bits: LARGE and XLARGE screens follow the sensor in every
     * direction, and all smaller screens are locked to portrait. It runs both on create and on
     * each configuration change.
     */
    private void adjustOrientation(@NonNull final Configuration newConfig) {
        final int screenLayout = newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // 平板随传感器旋转，其他设备固定竖屏
        final boolean isPadScreen = screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        setRequestedOrientation(isPadScreen ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustOrientation(newConfig);
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so the timer does not update views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            UiUtils.applyImmersive(this, false);
        }
    }

    public final QrState.Success taskCompleteListener = new QrState.Success() {
        @Override
        public void onTaskCompleted(@Nullable final View view, final TaskResult result) {
            Logger.debug("ssp_task_page", "task completed." + result);
            // Only code 0 counts as a success; any other result is logged and otherwise ignored.
            if (result.code == 0) {
                // Without a source view there is nothing to fly from, so the progress bar animates
                // directly; with a view, the glow animation is played and receives the target
                // value.
                if (view == null) {
                    QyTaskPageActivity.this.animateProgressTo(result.progress);
                } else {
                    QyTaskPageActivity.this.playGlowAnimation(view, result.progress);
                }

                addCompletedFlag(result.taskType == 1 ? 1 : 2);

                // A final reward takes precedence over the speed-up dialog; its positive button
                // closes the page.
                if (result.finalReward == 1) {
                    new TaskDialog.Builder(QyTaskPageActivity.this)
                            .setTitle(rewardDialogText)
                            .setImage(ImageUrlHelper.resize(posterUrl, 96, 130))
                            .setPositiveText("去观影")
                            .setListener(new TaskDialog.Listener() {
                                @Override
                                public void onPositive() {
                                    QyTaskPageActivity.this.finish();
                                }
                            })
                            .build()
                            .show();
                } else if (result.speedUpPercent > 0) {
                    new TaskDialog.Builder(QyTaskPageActivity.this)
                            .setTitle("恭喜获得加速" + result.speedUpPercent + "%")
                            .setContent("额外赠送您进度值")
                            .setImage(R.drawable.qy_lg_rocket_2x)
                            .setPositiveText("自动关闭")
                            .setAutoDismissMillis(3000L)
                            .build()
                            .show();
                }
            }
        }
    };

    /**
     * Puts the glow circle 40 dp in from the right edge of the tapped view, at the view's top,
     * then moves it over 700 ms toward the progress bar's on-screen position. Both positions come
     * from getLocationOnScreen, and ProgressGlowListener is given the target progress value.
     */
    private void playGlowAnimation(final View view, final int value) {
        final int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);

        final int[] targetLocation = new int[]{0, 0};
        progressBar.getLocationOnScreen(targetLocation);

        glowCircle.setX(location[0] + view.getWidth() - UiUtils.dp2px(this, 40f));
        glowCircle.setY(location[1]);
        glowCircle.setVisibility(View.VISIBLE);
        glowCircle.animate()
                .translationX(targetLocation[0])
                .translationY(targetLocation[1])
                .setInterpolator(new FastOutLinearInInterpolator())
                .setDuration(700)
                .setListener(new ProgressGlowListener(this, value))
                .start();
    }

    private void animateProgressTo(final int value) {
        // Animates from the current progress to the target, so a move from 40 to 70 counts up
        // through the values in between over 700 ms.
        final ValueAnimator animator = ValueAnimator.ofInt(progress, value);
        animator.setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull final ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                progressDesc.setText(
                        String.format(Locale.CHINA, "当前进度 %d%%", progress));
                progressBar.updateProgress(progress);
            }
        });
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // A user who was already prompted today, or is on a page whose load failed, leaves at
        // once.
        if (loading || exitPrompted) {
            finish();
            return;
        }

        // Marks the prompt as shown and stores the time, so that a later visit on the same day
        // skips the dialog.
        exitPrompted = true;
        PreferenceStore.get(this).putString("tp_est", System.currentTimeMillis() + "");
        // The remaining percent is 100 minus the current progress, for example 60 when progress is
        // 40.
        new TaskDialog.Builder(this)
                .setTitle("确定退出吗?")
                .setContent(edgeText.replace("%repg", (100 - progress) + ""))
                .setPositiveText("继续做任务")
                .setShowNegative(true)
                .setNegativeText("退出")
                .setListener(new TaskDialog.Listener() {
                    @Override
                    public void onNegative() {
                        QyTaskPageActivity.this.finish();
                    }
                })
                .build()
                .show();
    }

    public boolean exitPrompted = false;

    @Override
    public void onClick(final View v) {
        // Debounce: with an accepted click at 1000 ms, a tap at 1300 ms is dropped and
        // lastClickTime stays at 1000, so a tap at 1550 ms is accepted.
        final long timeMillis = SystemClock.elapsedRealtime();
        if (timeMillis - lastClickTime < 500) {
            return;
        }
        lastClickTime = timeMillis;

        final int id = v.getId();
        if (id == R.id.qy_task_page_black_icon) {
            onBackPressed();

        } else if (id == R.id.qy_task_page_rules_link) {
            new TaskDialog.Builder(this)
                    .setTitle("规则说明")
                    .setContent("https://static.example/task-page/rules.html")
                    .build()
                    .show();
        } else if (id == R.id.qy_task_page_refresh_base_task) {
            refreshButton.setVisibility(View.GONE);
            // Clearing the flags means that both task kinds must be completed again before the
            // refresh button returns.
            completedFlags = 0;
            // 加载 SSP 实例。
            final Object instance = InstanceHolder.get();
            if (!(instance instanceof TaskPageManager)) {
                throw new RuntimeException("关键信息缺失。");
            }
            final TaskPageManager sspManager = (TaskPageManager) instance;
            sspManager.reloadQyTaskPageBaseTaskList(pageEventId, adCallback);

        } else if (id == R.id.qy_task_page_loading_retry) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingDesc.setText("努力加载中");
            loadingRetry.setVisibility(View.GONE);
            loadEventId();
        }
    }

    public final TaskPageListener adCallback = new TaskPageListener() {
        @Override
        public void onLoaded(@NonNull final TaskPageData data) {
            // Set on the callback's thread; only the view work below is posted to the main thread.
            loading = false;

            TaskExecutor.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    baseAdLoadingIcon.setVisibility(View.GONE);

                    bindTaskData(data);
                    showTaskList(data.getTaskList());

                    startCountdown(data.getCountdownSeconds());
                }
            });
        }

        @Override
        public void onFailed(@Nullable final TaskPageData data, int error, @NonNull String msg) {
            loading = true;
            TaskExecutor.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    baseAdLoadingIcon.setVisibility(View.GONE);

                    // When there is no data, or error is 1, a page that was already bound just
                    // shows the empty-list state, while a first load shows the network error and
                    // the retry button.
                    if (data == null || error == 1) {
                        if (loadedFlag.get()) {
                            showTaskList(null);
                            return;
                        }

                        loadingIcon.setVisibility(View.GONE);
                        loadingDesc.setText("网络异常\n任务加载失败，请检查网络后重试");
                        loadingRetry.setVisibility(View.VISIBLE);
                    } else {
                        // Data that comes with a failure is still bound, as long as nothing was
                        // bound before, but the list shows the empty state.
                        bindTaskData(data);
                        showTaskList(null);
                    }
                }
            });
        }
    };

    private void bindTaskData(final TaskPageData data) {
        // Only the first caller proceeds, so reloading the base task list refreshes the list but
        // not the header, titles or progress.
        if (!loadedFlag.compareAndSet(false, true)) {
            return;
        }

        final AdInfo item = data.getAdInfo();
        // 广告素材配置解析
        final JSONObject adConfigJson = item.getCreativeConfig();
        if (adConfigJson != null) {
            // 海报 URL
            posterUrl = adConfigJson.optString("acig");
            // A missing or empty poster URL leaves both images unloaded. Android 12 (API 31) and
            // later blur through RenderEffect with a radius of 20 px; older versions use the
            // view's own blur.
            if (!TextUtils.isEmpty(posterUrl)) {
                headerImage.loadImage(ImageUrlHelper.resize(posterUrl, 1500, 840));
                if (Build.VERSION.SDK_INT >= 31) {
                    progressPosterIcon.loadImage(ImageUrlHelper.resize(posterUrl, 96, 130));
                    progressPosterIcon.setRenderEffect(RenderEffect.createBlurEffect(20, 20, Shader.TileMode.CLAMP));
                } else {
                    progressPosterIcon.setBlurEnabled(true);
                    progressPosterIcon.loadImage(ImageUrlHelper.resize(posterUrl, 96, 130));
                }
            }
        }

        final JSONObject adJson = item.getPageConfig();
        if (adJson != null) {
            final JSONArray taskTitle = adJson.optJSONArray("pageTitle");
            // Title and subtitle are built by joining the JSON string arrays with empty
            // separators.
            title.setText(JsonTextHelper.join(JsonTextHelper.toList(taskTitle), "", ""));

            final JSONArray taskSubtitle = adJson.optJSONArray("pageSubTitle");
            subtitle.setText(JsonTextHelper.join(JsonTextHelper.toList(taskSubtitle), "", ""));

            headerImage.loadImage(ImageUrlHelper.resize(posterUrl, 1500, 840));

            progressBar.setConfig(adJson.optString("spt"));
            // Animates from the current progress to the server's "ctpgr" value, which is 0 when
            // the key is absent.
            animateProgressTo(adJson.optInt("ctpgr"));

            progressPosterIcon.setBlurEnabled(true);
            progressPosterIcon.loadImage(ImageUrlHelper.resize(posterUrl, 96, 130));

            // For example, a value of 30 gives "¥30"; the span covers index 0 to 1, so only the
            // currency sign is drawn at half size.
            final String pgrValue = "¥" + adJson.optInt("skupr");
            final SpannableString spannableString = new SpannableString(pgrValue);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            progressPosterValue.setText(spannableString);

            // Both texts keep their current value when the key is absent.
            rewardDialogText = adJson.optString("rdedDialog", rewardDialogText);

            edgeText = adJson.optString("edgt", edgeText);
        }

        // Hides the loading overlay only after a first successful bind; later calls return before
        // this point.
        loadingGroup.setVisibility(View.GONE);
    }

    private void showTaskList(final List taskList) {
        // A list needs at least two entries to be loaded; a list with only one item is treated
        // like an empty one.
        if (taskList != null && taskList.size() > 1) {
            taskAdapter.load(taskList, new TaskAdLoadCallback(this));
        } else {
            // With no tasks to show, the timed-mission card and its guide animation are removed,
            // and only the no-ad tip is shown.
            hideTimeMission();

            noAdTips.setVisibility(View.VISIBLE);
            baseTaskList.setVisibility(View.GONE);
        }
    }

    private void hideTimeMission() {
        guideAnimation.stop();
        guideAnimation.setVisibility(View.GONE);
        timeMissionGroup.setVisibility(View.GONE);
    }

    /**
     * Shows the timed card and starts the guide animation before checking the time, so a negative
     * value keeps the card visible with empty text, while 0 hides it again.
     */
    private void startCountdown(final long lastTimeSeconds) {
        // 显示计时卡片
        timeMissionGroup.setVisibility(View.VISIBLE);
        guideAnimation.setVisibility(View.VISIBLE);
        // 开启引导动画
        guideAnimation.setSizeRange(new Size(UiUtils.dp2px(this, 15f), UiUtils.dp2px(this, 15f)),
                new Size(UiUtils.dp2px(this, 44f), UiUtils.dp2px(this, 44f)));

        guideAnimation.play();

        // Cancels any earlier timer, so a reload never leaves two countdowns updating the same
        // text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (lastTimeSeconds == 0) {
            hideTimeMission();
            return;
        }
        if (lastTimeSeconds < 0) {
            countdownText.setText("");
            return;
        }

        // Converts seconds to milliseconds with one-second ticks; for example, 90 s becomes a
        // 90000 ms timer.
        countDownTimer = new MissionCountDownTimer(this, lastTimeSeconds * 1000L, 1000L);

        countDownTimer.start();
    }

    private void addCompletedFlag(final int flag) {
        // For example, finishing a taskType 1 task gives 1, and a later task of another type
        // raises the value to 3, which shows the refresh button.
        completedFlags |= flag;
        if (completedFlags == 0b11) {
            refreshButton.setVisibility(View.VISIBLE);
        }

        // Completing a taskType 1 task ends the countdown and clears its text.
        if (flag == 1) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countdownText.setText("");
        }
    }
}
