package com.torriren.core.mains;

import android.support.v4.app.Fragment;

public class PosterFragment extends Fragment {
}
