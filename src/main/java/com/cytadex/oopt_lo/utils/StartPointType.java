package com.cytadex.oopt_lo.utils;

/**
 * Two-value tag that RoutesPoint carries in its pointType field.
 */
public enum StartPointType {
    GOOGLE,
    YANDEX
}
