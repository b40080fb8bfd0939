/*
 * An implementation of RskMonRepo that adds no members.
 */
package com.evdatro.android.rskmon.domain.repo.impl;

import com.evdatro.android.rskmon.domain.repo.RskMonRepo;

public class RskmonRepoImpl implements RskMonRepo {
}
