package com.tencent.ai.tvs.env;

/**
 * Server environment. EnvManager stores the ordinal, so the order must not change.
 */
public enum ELoginEnv {
    FORMAL,
    TEST,
    EX,
    INNER_DEV
}
