package com.evdatro.android.widget.recyclerview.decoration;

public class NormalDecoration {
}
