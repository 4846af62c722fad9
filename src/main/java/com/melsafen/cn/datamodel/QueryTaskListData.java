/*
 * Holds a HeadModel head and a body with a list of Task entries plus one RotationBean summary that
 * has counts and a progress figure. All fields are public with no accessors, so the list and the
 * rotation stay null until they are assigned.
 */
package com.melsafen.cn.datamodel;

import java.io.Serializable;
import java.util.List;

public class QueryTaskListData implements Serializable {
	public HeadModel head;

	public BodyBean body;

	public static class BodyBean implements Serializable {

		/**
		 * The list and the rotation are independent, and nothing here ties rotation.waitNumber to
		 * the size of the list.
		 */
		public List<Task> list;
		public RotationBean rotation;

		public static class RotationBean implements Serializable {
			/**
			 * 任务分类名字
			 */
			public String missionName;
			/**
			 * 任务时间
			 */
			public String timePeriod;
			/**
			 * 待执行任务数量
			 */
			public int waitNumber;
			/**
			 * VM编号
			 */
			public String innerCode;

			/**
			 * 任务进行率
			 */
			public int progressNumber;
		}
	}

	public static class Task implements Serializable {
		public String taskId;
		/**
		 * 任务分类名字
		 */
		public String missionName;
		/**
		 * 任务分类
		 */
		public int missionType;
		/**
		 * 任务时间
		 */
		public String timePeriod;
	}
}
