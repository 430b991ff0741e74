/*
 * Reads a movie file from disk in chunks of up to 8192 bytes, and never past downloadedLength
 * until downloadFinished is set. startLoading opens a DiskReader at the current offset and reads a
 * first chunk. Each onDataRead callback advances offset, passes the bytes to the RequestScheduler
 * through a ChunkReader posted on its handler, and calls loadNextChunk. Reads therefore chain
 * until offset catches up with downloadedLength or completed is set. Offset inconsistencies become
 * Events sent to scheduler.postError. requestMore wakes the request listener but defers until
 * loading has started.
 */
package app.core;

import android.os.Handler;

public final class MovieFileMediator implements QueueSource {

	/**
	 * Guards reader, loading, offset, completed and pendingRequest; none of these methods writes
	 * downloadedLength or downloadFinished.
	 */
	public final Object lock = new Object();

	public final loading.Loader loader;

	public final movies.MovieItem movie;

	public final RequestScheduler scheduler;

	// 开始加载后才有 reader
	public disk.DiskReader reader;

	// 是否已开始从 disk 加载数据
	public boolean loading;

	/**
	 * While false, reads stop when offset reaches downloadedLength; once true, that bound check is
	 * skipped.
	 */
	public boolean downloadFinished;

	// 作为输入流的读取位置
	public int offset;

	public int downloadedLength;

	/**
	 * Becomes false when reading pauses because offset equals downloadedLength; startLoading reads
	 * a first chunk only while it is true.
	 */
	public boolean needsLoad;

	// 已读到下载文件的末尾
	public boolean completed;

	public boolean pendingRequest;

	/**
	 * Its owner is the listener that requestMore and startLoading move from state 3 to 1.
	 */
	public request.RequestHandle target;

	public MovieFileMediator(final loading.Loader loader, final movies.MovieItem movie, final RequestScheduler scheduler) {
		this.loader = loader;
		this.movie = movie;
		this.scheduler = scheduler;
		this.reader = null;
		this.loading = false;
		this.downloadFinished = false;
		this.offset = 0;
		this.downloadedLength = 0;
		this.needsLoad = true;
		this.completed = false;
		this.pendingRequest = false;
		this.target = null;
	}

	// reader 读到数据后回调, 之后继续读取下一块
	public final void onDataRead(final disk.DiskReader source, final byte[] data, final int length) {
		l1: {
			final int startOffset;
			events.Event error;
			synchronized (this.lock) {
				// A callback from a reader other than the current one skips delivery and the
				// offset checks, but loadNextChunk still runs below.
				if (this.reader != source) {
					break l1;
				}
				startOffset = this.offset;
				error = null;
				// A negative length leaves offset unchanged and only reports an error.
				if (length < 0) {
					error = new events.Event(media.PlayerError.MOVIE_FILE_IO_MEDIATOR_RECEIVE_DATA_FROM_DISK_NEGATIVE_SIZE,
							String.format("CcId: %s, Current offset: %d, Downloaded file size: %d, length: %d",
									this.movie.info.ccId.value(), this.offset, this.downloadedLength, length),
							null, null);
				} else {
					this.offset = startOffset + length;
					// A read that started exactly at downloadedLength after the download finished
					// sets completed, which stops both loadNextChunk and startLoading.
					if (this.downloadFinished && startOffset == this.downloadedLength) {
						this.completed = true;
					} else if (startOffset > this.downloadedLength) {
						error = new events.Event(media.PlayerError.MOVIE_FILE_IO_MEDIATOR_RECEIVE_DATA_FROM_DISK_CURRENT_OFFSET_EXCEED_DOWNLOADED_LENGTH,
								String.format("CcId: %s, Current offset: %d, Downloaded file size: %d",
										this.movie.info.ccId.value(), this.offset, this.downloadedLength),
								null, null);
					}
				}
			}

			if (error != null) {
				this.scheduler.postError(error);
			} else if (length > 0) {
				final RequestScheduler scheduler = this.scheduler;
				final ChunkReader delivery = new ChunkReader(scheduler, this, length, 0, startOffset, data);
				final Handler handler = scheduler.handler;
				// With no scheduler handler the chunk is not delivered, and an
				// IllegalStateException from post is swallowed.
				if (handler != null) {
					try {
						handler.post(new CallbackTask(scheduler, delivery, 0));
					} catch (final IllegalStateException ignored) {
					}
				}
			}
		}
		// Runs even after a stale or failed callback; its own checks decide whether another read
		// is posted.
		this.loadNextChunk();
	}

	// 每次最多读取 8192 字节
	public final void loadNextChunk() {
		events.Event error;
		l1: {
			synchronized (this.lock) {
				if (this.completed) {
					return;
				}
				if (!this.loading) {
					return;
				}
				if (!this.downloadFinished) {
					final int offset = this.offset;
					final int downloadedLength = this.downloadedLength;
					// Before the download finishes, offset equal to downloadedLength pauses
					// reading with needsLoad false, and offset beyond it is an error.
					if (offset >= downloadedLength) {
						if (offset == downloadedLength) {
							this.needsLoad = false;
							return;
						}
						error = new events.Event(media.PlayerError.MOVIE_FILE_IO_MEDIATOR_SHOULD_LOAD_FROM_DISK_CURRENT_OFFSET_EXCEED_DOWNLOADED_LENGTH,
								String.format("CcId: %s, Current offset: %d, Downloaded file size: %d",
										this.movie.info.ccId.value(), this.offset, this.downloadedLength),
								null, null);
						break l1;
					}
				}
				this.needsLoad = true;
				final disk.DiskReader reader = this.reader;
				int size;
				// Java monitors are reentrant, so taking this.lock again inside the outer block
				// does not block.
				synchronized (this.lock) {
					// Example: downloadedLength 20000 and offset 16384 give min(3616, 8192) = 3616
					// bytes.
					size = Math.min(this.downloadedLength - this.offset, 8192);
				}
				// Posted while this.lock is still held; reader must be non-null here.
				reader.handler.post(new disk.ReadTask(reader, size, 0));
				return;
			}
		}
		// The error is posted only after the lock is released.
		this.scheduler.postError(error);
	}

	// 只在第一次开始加载时调用
	public final void startLoading() {
		boolean needsLoadChunks;
		boolean sendRequest;
		events.Event error;

		synchronized (this.lock) {
			// Repeated calls do nothing once loading has begun or the file is completed.
			if (this.loading || this.completed) {
				return;
			}
			this.loading = true;
			final boolean finished = this.downloadFinished;
			error = null;
			l1: {
				if (!finished) {
					final int offset = this.offset;
					final int downloadedLength = this.downloadedLength;
					if (offset >= downloadedLength) {
						// At the download edge no reader is opened yet; needsLoad becomes false
						// and no first chunk is read.
						if (offset == downloadedLength) {
							this.needsLoad = false;
							break l1;
						}
						error = new events.Event(media.PlayerError.MOVIE_FILE_IO_MEDIATOR_START_LOADING_CURRENT_OFFSET_EXCEED_DOWNLOADED_LENGTH,
								String.format("CcId: %s, Current offset: %d, Downloaded file size: %d",
										this.movie.info.ccId.value(), this.offset, this.downloadedLength),
								null, null);
						break l1;
					}
				}
				this.needsLoad = true;
				// openReader receives the current offset and this mediator; on failure the
				// Result's error becomes the reported Event.
				final result.Result result = this.loader.openReader(this.offset, this);
				if (result.success) {
					this.reader = (disk.DiskReader) result.value;
				} else {
					error = (events.Event) result.error;
				}
			}

			needsLoadChunks = this.needsLoad;
			// A request that requestMore stored before loading is taken here once, and the flag is
			// cleared under the lock.
			sendRequest = this.pendingRequest == true && this.loading == true;
			if (sendRequest) {
				this.pendingRequest = false;
			}
		}

		// On error, neither the stored request is sent nor a chunk read.
		if (error != null) {
			this.scheduler.postError(error);
			return;
		}

		l2: {
			if (sendRequest == true) {
				final request.Listener listener = this.target.owner;
				synchronized (listener.lock) {
					// Only a listener in state 3 is moved to 1 and gets a QueueTask posted; any
					// other state leaves it as is.
					if (listener.state != 3) {
						break l2;
					}
					listener.state = 1;
				}
				final request.RequestQueue queue = listener.queue;
				queue.handler.post(new request.QueueTask(queue, 1));
			}
		}

		if (needsLoadChunks) {
			this.loadNextChunk();
		}
	}

	// Asks for more data. Before loading starts the request waits, and startLoading sends it once.
	@Override
	public final void requestMore() {
		synchronized (this.lock) {
			if (!this.loading) {
				this.pendingRequest = true;
				return;
			}
		}
		// target is dereferenced without a check, so it must be set once loading has started.
		final request.Listener listener = this.target.owner;
		// Under the listener's lock only the caller that sees state 3 changes it, so that
		// transition posts a single QueueTask.
		synchronized (listener.lock) {
			if (listener.state != 3) {
				return;
			}
			listener.state = 1;
		}
		listener.queue.handler.post(new request.QueueTask(listener.queue, 1));
	}
}
