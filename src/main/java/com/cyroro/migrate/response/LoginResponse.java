/*
 * Login response that returns the logged-in student record.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;
import com.cyroro.migrate.response.vo.Student;

/**
 * Description: 登录返回
 */
public class LoginResponse extends BaseResponse {
    public Student student;
}
