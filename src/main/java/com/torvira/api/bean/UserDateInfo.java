package com.torvira.api.bean;

/**
 * 用户日期信息，UiCommon 只保存与取回它
 */
public class UserDateInfo {
}
