/*
 * Gives FileDownloader's pending, progress, paused and warn callbacks empty bodies, so a subclass
 * only has to implement the callbacks still left abstract, such as completed and error.
 */
package cn.melvirio.kaociji.utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * 只需实现completed和error的下载监听
 */
public abstract class MyFileDownloadListener extends FileDownloadListener {

	@Override
	protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
	}

	@Override
	protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
	}

	@Override
	protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
	}

	@Override
	protected void warn(BaseDownloadTask task) {
	}
}
