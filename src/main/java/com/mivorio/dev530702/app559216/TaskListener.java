package com.mivorio.dev530702.app559216;

/** Receives a task's result as the payload of an InputInfo, or its error; the id is the task's input. */
interface TaskListener {
	void onTaskComplete(String taskId, InputInfo info);

	void onTaskError(String taskId, Object data);
}
