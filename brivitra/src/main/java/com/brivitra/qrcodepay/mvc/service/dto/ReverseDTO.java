package com.brivitra.qrcodepay.mvc.service.dto;

import lombok.Data;

/**
 * 撤单结果
 */
@Data
public class ReverseDTO {

    // 是否需要再次撤单 Y/N
    private String recall;

}
