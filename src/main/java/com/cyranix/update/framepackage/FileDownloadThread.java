package com.cyranix.update.framepackage;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description: 下载任务线程
 */
public class FileDownloadThread extends Thread {
	/**
	 * 文件下载缓冲区大小 单位:字节
	 */
	private static final int BUFFER_SIZE = 4096;

	private URL url;
	private File file;
	private int startPosition;
	private int endPosition;
	private int curPosition;
	/**
	 * 完成标志
	 */
	private volatile boolean finished = false;
	private volatile int downloadSize = 0;

	/**
	 * 停止标志
	 */
	private volatile boolean downloadTaskIsRunning;

	/**
	 * Each thread writes only its own inclusive byte range, so several threads can share one file
	 * without overlapping.
	 */
	public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[BUFFER_SIZE];
		int readSize = 0;
		downloadTaskIsRunning = true;
		RandomAccessFile randomAccessFile = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			// The lock is created per run and never shared, so it orders nothing between threads.
			Lock lock = new ReentrantLock();
			URLConnection urlConnection = url.openConnection();
			urlConnection.setAllowUserInteraction(true);

			// 设置当前线程下载的起点，终点
			urlConnection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);

			// 使用java中的RandomAccessFile 对文件进行随机读写操作
			randomAccessFile = new RandomAccessFile(file, "rw");
			// 设置开始写文件的位置
			randomAccessFile.seek(startPosition);

			// 从开始位置读取数据
			bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
			// Because the range is inclusive, the loop runs until curPosition passes endPosition; a
			// read may carry it further, and the overshoot is removed below.
			while (curPosition <= this.endPosition) {
				lock.lock();
				// 读取数据并且判断是否到数据的末尾
				if ((readSize = bufferedInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
					// 将数据写入文件
					randomAccessFile.write(buffer, 0, readSize);
					// 将记录下载的位置推移
					curPosition += readSize;

					// Counts only bytes inside the range. Example: range 0..9999, one read of
					// 10240 bytes ends at 10240, giving 10240 - 241 + 1 = 10000.
					if (curPosition > endPosition) {
						downloadSize += readSize - (curPosition - endPosition) + 1;
					} else {
						downloadSize += readSize;
					}

					// A stop request is checked after each write, so at most one more buffer is
					// written after stopCurrentTask.
					if (!downloadTaskIsRunning) {
						lock.unlock();
						break;
					}
					lock.unlock();
					// The pause between reads limits the download rate per thread.
					Thread.sleep(10);
				} else {
					lock.unlock();
					break;
				}
			}
		} catch (IOException e) {
			Log.d(getName() + " Error:", e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedInputStream != null)
					bufferedInputStream.close();
				if (randomAccessFile != null)
					randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Also set after a stop, an early end of stream or an error, so it signals that the
			// thread ended, not that the range is complete.
			finished = true;
		}
	}

	/**
	 * 终止下载任务，退出线程
	 */
	public void stopCurrentTask() {
		// Only read by run after each written buffer, so the thread exits after its current read
		// returns.
		downloadTaskIsRunning = false;
	}
}
