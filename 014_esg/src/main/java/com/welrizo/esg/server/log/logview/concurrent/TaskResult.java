package com.welrizo.esg.server.log.logview.concurrent;

import java.util.List;

/**
 * What one task of a concurrent search returns: its task id, the rows it found and whether it
 * failed. The list is kept as given and may be null.
 */
public class TaskResult<T> {
	private int taskId;
	private List<T> data;
	private boolean fail;

	public TaskResult(int taskId, List<T> data) {
		this.taskId = taskId;
		this.data = data;
	}

	public int getTaskId() {
		return taskId;
	}

	public List<T> getData() {
		return data;
	}

	public boolean isFail() {
		return fail;
	}

	public void setFail(boolean fail) {
		this.fail = fail;
	}
}
