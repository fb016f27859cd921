/*
 * Covers the repair screens: the request list with its all and mine tabs, the form that sends a
 * photo and a recorded clip, and the detail screen with pictures, replies and a cached video.
 * BoardTest's sign-in and static helpers are reused, so the list is read through
 * R.id.lv_recommendslist. Results are checked in ApiServer's repairs table and by fetching
 * uploaded files under ROOT. Each activity started for a result is built by hand from the recorded
 * intent, and its result code and intent go back through receiveResult.
 */
package cn.melvirio.kaociji.board;

import static cn.melvirio.kaociji.board.BoardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.melvirio.kaociji.AppTestSupport;
import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.Apply4FixAListActivity;
import cn.melvirio.kaociji.activity.ApplyForFixActivity;
import cn.melvirio.kaociji.activity.FixAppliarActivity;
import cn.melvirio.kaociji.activity.VideoPlayerActivity;
import cn.melvirio.kaociji.activity.WatchPhotoListActivityNet;
import cn.melvirio.kaociji.utils.AtyUtils;

import com.alibaba.fastjson.JSONObject;
import com.cjt2325.cameralibrary.JCameraViewActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.ApiServer;

public class RepairTest extends AppTestSupport {

	@Before
	public void english() throws Exception {
		signIn();
	}

	static Apply4FixAListActivity list() throws Exception {
		Apply4FixAListActivity a = Robolectric.buildActivity(Apply4FixAListActivity.class).setup().get();
		// Opens the list and waits for its two seeded requests.
		waitFor(() -> count(a) == 2);
		return a;
	}

	/** Records a clip with the camera screen and hands it back; returns the clip. */
	static File record(ApplyForFixActivity f) {
		f.findViewById(R.id.iv_videoimg).performClick();
		IntentForResult rec = shadowOf(f).getNextStartedActivityForResult();
		// The video tile starts the camera screen with request code 101.
		assertEquals(101, rec.requestCode);
		// Only create() runs on the camera screen, and its result code and intent are read right
		// after. Its video_path extra names the clip the form now holds.
		JCameraViewActivity c = Robolectric.buildActivity(JCameraViewActivity.class, rec.intent).create().get();
		shadowOf(f).receiveResult(rec.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		return new File(shadowOf(c).getResultIntent().getStringExtra("video_path"));
	}

	@Test
	public void tabsAndOpeningAnApplication() throws Exception {
		Apply4FixAListActivity a = list();
		assertEquals("Apply for repair", text(a.getWindow().getDecorView(), R.id.tv_btext));
		assertEquals("李强", text(row(a, 0), R.id.tv_nickname));
		// Type and number share one TextView, with a tab character between them.
		assertEquals("Type：High-temperature furnace\tNumber：KC1001", text(row(a, 0), R.id.tv_typeandno));
		a.findViewById(R.id.tv_myrecomend).performClick();
		waitFor(() -> count(a) == 1);
		assertEquals("炉温达不到设定值", text(row(a, 0), R.id.tv_content));
		// Tapping a row opens the detail screen with an id extra and a type extra, both "1" here.
		row(a, 0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(FixAppliarActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("id"));
		assertEquals("1", i.getStringExtra("type"));
	}

	@Test
	public void applyWithPhotoAndVideoReloadsList() throws Exception {
		Apply4FixAListActivity a = list();
		a.findViewById(R.id.ll_apply4fix).performClick();
		// The form is started for a result; passing that result back later is what makes the list
		// reload.
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		ApplyForFixActivity f = Robolectric.buildActivity(ApplyForFixActivity.class, req.intent).setup().get();
		assertEquals("Device number", text(f.getWindow().getDecorView(), R.id.tv_lefttext2));
		((EditText) f.findViewById(R.id.et_machineno)).setText("KC2001");
		((EditText) f.findViewById(R.id.et_machinecontact)).setText("王明");
		((EditText) f.findViewById(R.id.et_contactnumber)).setText("13800000001");
		((EditText) f.findViewById(R.id.et_remark)).setText("The fan is loud");
		f.findViewById(R.id.iv_addimg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_gallery).performClick();
		IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
		File p = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "fan.jpg"));
		// The gallery result carries the photo's Uri, and the grid then holds just that one
		// picture.
		shadowOf(f).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(p)));
		assertEquals(1, ((GridView) f.findViewById(R.id.gv_selectimgs)).getAdapter().getCount());
		File clip = record(f);
		// Once a clip is held, the delete mark shows, and tapping the tile starts the local player
		// instead of the camera.
		assertEquals(View.VISIBLE, f.findViewById(R.id.iv_del).getVisibility());
		f.findViewById(R.id.iv_videoimg).performClick();
		VideoPlayerActivity v = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(f).getNextStartedActivity()).setup().get();
		assertEquals("播放本地视频", text(v.getWindow().getDecorView(), R.id.tv_title_video));
		// Commit uploads and finishes the form. Its result sent to the list reloads it to three
		// rows, with the new request first.
		f.findViewById(R.id.tv_commit).performClick();
		waitFor(f::isFinishing);
		assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
		shadowOf(a).receiveResult(req.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		waitFor(() -> count(a) == 3);
		assertEquals("The fan is loud", text(row(a, 0), R.id.tv_content));
		// The new request gets Id 3 and keeps one picture, and its Media path serves the same
		// bytes as the recorded clip.
		JSONObject r = ApiServer.row("repairs", "Id", "3");
		assertEquals(1, r.getJSONArray("image_list").size());
		assertArrayEquals(Files.readAllBytes(clip.toPath()), new URL(ROOT + r.getString("Media")).openStream().readAllBytes());
	}

	@Test
	public void deletedVideoIsNotSent() throws Exception {
		ApplyForFixActivity f = Robolectric.buildActivity(ApplyForFixActivity.class).setup().get();
		File clip = record(f);
		// Deleting the clip removes its file and hides the mark. The request is then stored with
		// an empty Media.
		f.findViewById(R.id.iv_del).performClick();
		assertFalse(clip.exists());
		assertEquals(View.GONE, f.findViewById(R.id.iv_del).getVisibility());
		f.findViewById(R.id.tv_commit).performClick();
		waitFor(f::isFinishing);
		assertEquals("", ApiServer.row("repairs", "Id", "3").getString("Media"));
	}

	@Test
	public void unreadableClipStillOpensInThePlayer() throws Exception {
		ApplyForFixActivity f = Robolectric.buildActivity(ApplyForFixActivity.class).setup().get();
		File clip = record(f);
		// Reading the clip's metadata now throws. The tile must still open the player with the
		// clip's path.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getAbsolutePath()), new IllegalArgumentException("unsupported"));
		f.findViewById(R.id.iv_videoimg).performClick();
		VideoPlayerActivity v = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(f).getNextStartedActivity()).setup().get();
		assertEquals(clip.getAbsolutePath(), shadowOf((VideoView) v.findViewById(R.id.mVideoView)).getVideoPath());
	}

	@Test
	public void detailWithNoApplicationInTheReplyStaysOpen() throws Exception {
		// put returns the handler it replaced, and the finally restores it. Meanwhile the detail
		// call answers ok with null data.
		ApiServer.Handler h = ApiServer.api.put("applyrepairs_detail", f -> ApiServer.ok(null));
		try {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), FixAppliarActivity.class).putExtra("id", "1").putExtra("type", "1");
			FixAppliarActivity d = Robolectric.buildActivity(FixAppliarActivity.class, i).setup().get();
			// An empty reply shows a toast and leaves the screen open.
			waitFor(() -> "No data".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(d.isFinishing());
		} finally {
			ApiServer.api.put("applyrepairs_detail", h);
		}
	}

	@Test
	public void detailWithPhotosCachedVideoAndReplies() throws Exception {
		// the downloader library's service, bound as the device would bind it
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric does not start bound services itself. A bindService call for that component
		// is answered with the binder of a locally set-up instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
				Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent()));
		Intent i = new Intent(app, FixAppliarActivity.class).putExtra("id", "1").putExtra("type", "1");
		FixAppliarActivity d = Robolectric.buildActivity(FixAppliarActivity.class, i).setup().get();
		View root = d.getWindow().getDecorView();
		waitFor(() -> "炉温达不到设定值".equals(text(root, R.id.tv_content)));
		assertEquals("Repair details", text(root, R.id.tv_title));
		assertEquals("老王", text(root, R.id.tv_nickname));
		GridView g = (GridView) d.findViewById(R.id.gv_selectimgs);
		// Tapping picture 1 opens the network viewer with every picture URL, ROOT plus the stored
		// path, and position 1.
		g.getAdapter().getView(1, null, g).findViewById(R.id.ic_idcardnege).performClick();
		Intent w = shadowOf(d).getNextStartedActivity();
		assertEquals(WatchPhotoListActivityNet.class.getName(), w.getComponent().getClassName());
		assertEquals(ROOT + "/upload/r1b.png", ((List<?>) w.getSerializableExtra("path")).get(1));
		assertEquals(1, w.getIntExtra("position", 0));
		ListView replies = (ListView) d.findViewById(R.id.nsclv_reply);
		View first = replies.getAdapter().getView(0, null, replies);
		// Failure cause and handling opinion appear as separate entries with English prefixes, and
		// the first one has a reply button.
		assertEquals("Failure cause：加热元件老化", text(first, R.id.tv_replytext));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_replybutton).getVisibility());
		assertEquals("Handle opinions：已安排工程师上门更换", text(replies.getAdapter().getView(1, null, replies), R.id.tv_replytext));
		assertEquals(View.VISIBLE, d.findViewById(R.id.rl_video).getVisibility());
		// The video is downloaded into the video cache dir as r1.mp4. The player is pointed at
		// that file, and its bytes must equal the served ones.
		String cached = new File(AtyUtils.getVideoCacheDir(), "r1.mp4").getAbsolutePath();
		waitFor(() -> cached.equals(((JZVideoPlayerStandard) d.findViewById(R.id.videoplayer)).getCurrentUrl()));
		assertArrayEquals(new URL(ROOT + "/upload/r1.mp4").openStream().readAllBytes(), Files.readAllBytes(new File(cached).toPath()));
		// A second detail screen must also end up playing the cached file.
		FixAppliarActivity again = Robolectric.buildActivity(FixAppliarActivity.class, i).setup().get();
		waitFor(() -> cached.equals(((JZVideoPlayerStandard) again.findViewById(R.id.videoplayer)).getCurrentUrl()));
	}
}
