/*
 * Shows a guide page of thirteen two-faced cards and flips a card between its faces when either
 * face is tapped. onCreateView inflates the layout and records a visit with the Mixpanel tracker.
 * It then looks up each card's container and both of its faces, and gives every face its own click
 * listener. Each listener builds a fresh FlipAnimator for its card, pivoted on the centre of the
 * flip face, and starts it on the card's container, reversing it when the original face is GONE.
 * Listeners on the original faces share the lastOpenedFlip field, so they can turn the previously
 * opened card back before flipping their own.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanor.medlink.vivernext.utils.FlipAnimator;

/**
 * Holds one view per card face and per card container, all filled in onCreateView. The listeners
 * read these fields when a tap arrives rather than capturing locals, so every field must be
 * assigned before the listeners can fire, which the order in onCreateView guarantees.
 */
public class MyGuideThirdWaterFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores its text argument.
     */
    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck;
    /**
     * Card containers: layout holds card 1, and lay2 to lay13 hold cards 2 to 13. Each flip
     * animation is started on the container, not on an image, so the whole container animates.
     */
    RelativeLayout layout, last, lay2, lay3, lay4, lay5, lay6, lay7, lay8, lay9, lay10, lay11, lay12,
            lay13;
    /**
     * imageViewFlipN and imageViewOriginalN are the two faces of card N and are always used as a
     * pair. lastOpenedFlip holds the flip face of the card most recently opened from its original
     * face, and is null until the first such tap.
     */
    ImageView imageViewFlip, lastOpenedFlip,imageViewFlip2, imageViewFlip3, imageViewFlip4,imageViewFlip5,
            imageViewFlip6,imageViewOriginal, imageViewOriginal2, imageViewOriginal3, imageViewOriginal4,
            imageViewFlip7, imageViewFlip8, imageViewFlip9, imageViewFlip10, imageViewFlip11,
            imageViewFlip12, imageViewFlip13, imageViewOriginal5, imageViewOriginal6, imageViewOriginal7,
            imageViewOriginal8, imageViewOriginal9, imageViewOriginal10, imageViewOriginal11, imageViewOriginal12,
            imageViewOriginal13;
    FlipAnimator lastanimator;

    //Creates the fragment with the given text as argument
    public static MyGuideThirdWaterFragment newInstance(String text) {
        // The text travels in the arguments Bundle rather than through a constructor, because the
        // framework recreates fragments through their no-argument constructor and restores the
        // arguments that were set. A null text is stored as it is.
        MyGuideThirdWaterFragment mFragment = new MyGuideThirdWaterFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    /**
     * Builds the page each time the fragment's view is created. Every view field is reassigned
     * here, so views from an earlier creation are replaced by the new ones.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. container is passed only so that layout parameters can be generated from it.
        View rootView = inflater.inflate(R.layout.guidethirdwater, container, false);

        // Any exception from the tracking call, including one from a null static tracker, is
        // caught and dropped, so the page still builds.
        try {
            MainActivity.mixpanel.track("Visited Guide 3 Water");
        } catch (Exception e) {}
        // The container for card 1 has the id layout, while cards 2 to 13 use relativeLayout2 to
        // relativeLayout13 in order.
        layout = (RelativeLayout) rootView.findViewById(R.id.layout);
        lay2 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout2);
        lay3 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout3);
        lay4 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout4);
        lay5 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout5);
        lay6 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout6);
        lay7 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout7);
        lay8 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout8);
        lay9 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout9);
        lay10 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout10);
        lay11 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout11);
        lay12 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout12);
        lay13 = (RelativeLayout) rootView.findViewById(R.id.relativeLayout13);

        // Flip-face ids: card 1 uses imageView2, and card N from 2 to 13 uses imageView(2N+1). So
        // card 2 is imageView5 and card 13 is imageView27.
        imageViewFlip = (ImageView) rootView.findViewById(R.id.imageView2);
        imageViewFlip2 = (ImageView) rootView.findViewById(R.id.imageView5);
        imageViewFlip3 = (ImageView) rootView.findViewById(R.id.imageView7);
        imageViewFlip4 = (ImageView) rootView.findViewById(R.id.imageView9);
        imageViewFlip5 = (ImageView) rootView.findViewById(R.id.imageView11);
        imageViewFlip6 = (ImageView) rootView.findViewById(R.id.imageView13);
        imageViewFlip7 = (ImageView) rootView.findViewById(R.id.imageView15);
        imageViewFlip8 = (ImageView) rootView.findViewById(R.id.imageView17);
        imageViewFlip9 = (ImageView) rootView.findViewById(R.id.imageView19);
        imageViewFlip10 = (ImageView) rootView.findViewById(R.id.imageView21);
        imageViewFlip11 = (ImageView) rootView.findViewById(R.id.imageView23);
        imageViewFlip12 = (ImageView) rootView.findViewById(R.id.imageView25);
        imageViewFlip13 = (ImageView) rootView.findViewById(R.id.imageView27);

        // Original-face ids: card 1 uses imageView1, and card N from 2 to 13 uses imageView(2N+2).
        // So card 2 is imageView6 and card 13 is imageView28. Card 1 therefore reverses the odd
        // and even pattern that the other cards follow.
        imageViewOriginal = (ImageView) rootView.findViewById(R.id.imageView1);
        imageViewOriginal2 = (ImageView) rootView.findViewById(R.id.imageView6);
        imageViewOriginal3 = (ImageView) rootView.findViewById(R.id.imageView8);
        imageViewOriginal4 = (ImageView) rootView.findViewById(R.id.imageView10);
        imageViewOriginal5 = (ImageView) rootView.findViewById(R.id.imageView12);
        imageViewOriginal6 = (ImageView) rootView.findViewById(R.id.imageView14);
        imageViewOriginal7 = (ImageView) rootView.findViewById(R.id.imageView16);
        imageViewOriginal8 = (ImageView) rootView.findViewById(R.id.imageView18);
        imageViewOriginal9 = (ImageView) rootView.findViewById(R.id.imageView20);
        imageViewOriginal10 = (ImageView) rootView.findViewById(R.id.imageView22);
        imageViewOriginal11 = (ImageView) rootView.findViewById(R.id.imageView24);
        imageViewOriginal12 = (ImageView) rootView.findViewById(R.id.imageView26);
        imageViewOriginal13 = (ImageView) rootView.findViewById(R.id.imageView28);

        // Tapping card 1's flip face turns the card back. It does not touch lastOpenedFlip, so
        // lastOpenedFlip.performClick() from another card can land here without recursing.
        imageViewFlip.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The pivot is the centre of the flip face, found by integer division: a face of
                // 201 by 120 pixels gives (100, 60). Sizes are read at tap time, after layout has
                // given the view its real size; before layout both values would be 0.
                FlipAnimator animator = new FlipAnimator(imageViewOriginal, imageViewFlip,
                        imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);
                // Direction depends only on the original face's visibility. GONE makes the
                // animator run in reverse, and VISIBLE or INVISIBLE leaves it running forward.
                if (imageViewOriginal.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                // A new animator is built on every tap, so no animation state carries over between
                // taps. Starting an animation on a view replaces any animation already set on it.
                layout.startAnimation(animator);
            }
        });

        imageViewOriginal.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // performClick runs that card's flip-face listener, which turns it back. Only a
                // previous flip face that is still VISIBLE is closed; a null lastOpenedFlip means
                // no card has been opened yet.
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                // This animator is created only after the earlier card's close has been started.
                // The two animations therefore run on different containers, unless lastOpenedFlip
                // was card 1's own flip face.
                FlipAnimator animator = new FlipAnimator(imageViewOriginal, imageViewFlip,
                        imageViewFlip.getWidth() / 2, imageViewFlip.getHeight() / 2);
                lastanimator = animator;
                if (imageViewOriginal.getVisibility() == View.GONE) {
                    animator.reverse();
                }

                // The next tap on any original face reads this field to decide which card to close
                // first.
                lastOpenedFlip = imageViewFlip;
                layout.startAnimation(animator);
            }
        });
        // Card 2 repeats card 1's pair of listeners with imageViewOriginal2, imageViewFlip2 and
        // lay2. Like every flip-face listener, it leaves lastOpenedFlip unchanged.
        imageViewFlip2.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal2, imageViewFlip2,
                        imageViewFlip2.getWidth() / 2, imageViewFlip2.getHeight() / 2);
                if (imageViewOriginal2.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay2.startAnimation(animator);
            }
        });

        // Example: tap card 1's original face, then card 2's. If imageViewFlip is VISIBLE at the
        // second tap, that tap clicks it first, starting card 1's reverse flip on layout. It then
        // starts card 2's flip on lay2 and records imageViewFlip2 as the new lastOpenedFlip.
        imageViewOriginal2.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal2, imageViewFlip2,
                        imageViewFlip2.getWidth() / 2, imageViewFlip2.getHeight() / 2);
                if (imageViewOriginal2.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lastOpenedFlip = imageViewFlip2;
                lay2.startAnimation(animator);
            }
        });

        // Card 3's flip face. It uses its own face sizes for the pivot, so cards of different
        // sizes each turn about their own centre.
        imageViewFlip3.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal3, imageViewFlip3,
                        imageViewFlip3.getWidth() / 2, imageViewFlip3.getHeight() / 2);
                if (imageViewOriginal3.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay3.startAnimation(animator);
            }
        });

        // performClick runs the earlier card's listener synchronously. By the time this card's
        // animator is created, the earlier card's animation has therefore already been started on
        // its own container.
        imageViewOriginal3.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal3, imageViewFlip3,
                        imageViewFlip3.getWidth() / 2, imageViewFlip3.getHeight() / 2);
                if (imageViewOriginal3.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lastOpenedFlip = imageViewFlip3;
                lay3.startAnimation(animator);
            }
        });

        // Card 4's flip face. As with the others, a tap while imageViewOriginal4 is not GONE runs
        // the animator forward, not in reverse.
        imageViewFlip4.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal4, imageViewFlip4,
                        imageViewFlip4.getWidth() / 2, imageViewFlip4.getHeight() / 2);
                if (imageViewOriginal4.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay4.startAnimation(animator);
            }
        });

        // Tapping the same card's original face twice still overwrites lastOpenedFlip. The field
        // therefore names the flip face of whichever card's original face was tapped most
        // recently.
        imageViewOriginal4.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal4, imageViewFlip4,
                        imageViewFlip4.getWidth() / 2, imageViewFlip4.getHeight() / 2);
                if (imageViewOriginal4.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lastOpenedFlip = imageViewFlip4;
                lay4.startAnimation(animator);
            }
        });

        // Card 5's flip face. Its behaviour matches cards 1 to 4; only the listener on the
        // original face differs in the order of its last two steps.
        imageViewFlip5.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal5, imageViewFlip5,
                        imageViewFlip5.getWidth() / 2, imageViewFlip5.getHeight() / 2);
                if (imageViewOriginal5.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay5.startAnimation(animator);
            }
        });

        // Opening card 5 first closes whichever card was opened last, if its flip face is still
        // VISIBLE. It then flips card 5 on lay5.
        imageViewOriginal5.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal5, imageViewFlip5,
                        imageViewFlip5.getWidth() / 2, imageViewFlip5.getHeight() / 2);
                if (imageViewOriginal5.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                // From card 5 on, lastOpenedFlip is set after startAnimation rather than before it.
                // Either order works, because the previous card has already been closed above.
                lay5.startAnimation(animator);
                lastOpenedFlip = imageViewFlip5;
            }
        });

        // When adding or changing a card, keep four things in each listener from the same card:
        // the original face, the flip face, the face used for the pivot, and the container the
        // animation starts on.
        imageViewFlip6.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal6, imageViewFlip6,
                        imageViewFlip6.getWidth() / 2, imageViewFlip6.getHeight() / 2);
                if (imageViewOriginal6.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay6.startAnimation(animator);
            }
        });

        // The null check only matters before the first tap on an original face. After that,
        // lastOpenedFlip stays non-null for the life of this view, since no code here clears it.
        imageViewOriginal6.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal6, imageViewFlip6,
                        imageViewFlip6.getWidth() / 2, imageViewFlip6.getHeight() / 2);
                if (imageViewOriginal6.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay6.startAnimation(animator);
                lastOpenedFlip = imageViewFlip6;
            }
        });

        // Card 7's flip face, reached either by a direct tap or by performClick from another
        // card's original-face listener.
        imageViewFlip7.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal7, imageViewFlip7,
                        imageViewFlip7.getWidth() / 2, imageViewFlip7.getHeight() / 2);
                if (imageViewOriginal7.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay7.startAnimation(animator);
            }
        });

        // performClick also plays the view's click sound effect. Closing the previous card here
        // can therefore be heard as a second click along with the user's own tap.
        imageViewOriginal7.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal7, imageViewFlip7,
                        imageViewFlip7.getWidth() / 2, imageViewFlip7.getHeight() / 2);
                if (imageViewOriginal7.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay7.startAnimation(animator);
                lastOpenedFlip = imageViewFlip7;
            }
        });

        // Card 8's flip face. It turns lay8 about the centre of imageViewFlip8.
        imageViewFlip8.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal8, imageViewFlip8,
                        imageViewFlip8.getWidth() / 2, imageViewFlip8.getHeight() / 2);
                if (imageViewOriginal8.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay8.startAnimation(animator);
            }
        });

        // The return value of performClick, which reports whether a listener ran, is ignored. The
        // flip faces all have listeners set above, so the close call reaches one whenever
        // lastOpenedFlip is set.
        imageViewOriginal8.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal8, imageViewFlip8,
                        imageViewFlip8.getWidth() / 2, imageViewFlip8.getHeight() / 2);
                if (imageViewOriginal8.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay8.startAnimation(animator);
                lastOpenedFlip = imageViewFlip8;
            }
        });

        // Card 9's flip face, wired to imageViewOriginal9 and lay9.
        imageViewFlip9.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal9, imageViewFlip9,
                        imageViewFlip9.getWidth() / 2, imageViewFlip9.getHeight() / 2);
                if (imageViewOriginal9.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay9.startAnimation(animator);
            }
        });

        // Opening card 9 follows the same close-then-open order. The visibility test reads the
        // earlier flip face at the moment of the tap, not after its close animation ends.
        imageViewOriginal9.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal9, imageViewFlip9,
                        imageViewFlip9.getWidth() / 2, imageViewFlip9.getHeight() / 2);
                if (imageViewOriginal9.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay9.startAnimation(animator);
                lastOpenedFlip = imageViewFlip9;
            }
        });

        // Card 10's flip face, wired to imageViewOriginal10 and lay10.
        imageViewFlip10.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal10, imageViewFlip10,
                        imageViewFlip10.getWidth() / 2, imageViewFlip10.getHeight() / 2);
                if (imageViewOriginal10.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay10.startAnimation(animator);
            }
        });

        // Opening card 10 records imageViewFlip10 after starting lay10's animation. Either order
        // leaves the same value in lastOpenedFlip for the next tap.
        imageViewOriginal10.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal10, imageViewFlip10,
                        imageViewFlip10.getWidth() / 2, imageViewFlip10.getHeight() / 2);
                if (imageViewOriginal10.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay10.startAnimation(animator);
                lastOpenedFlip = imageViewFlip10;
            }
        });

        // Card 11's flip face, wired to imageViewOriginal11 and lay11.
        imageViewFlip11.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal11, imageViewFlip11,
                        imageViewFlip11.getWidth() / 2, imageViewFlip11.getHeight() / 2);
                if (imageViewOriginal11.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay11.startAnimation(animator);
            }
        });

        // Opening card 11. If no card has been opened yet, only the flip of card 11 runs.
        imageViewOriginal11.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal11, imageViewFlip11,
                        imageViewFlip11.getWidth() / 2, imageViewFlip11.getHeight() / 2);
                if (imageViewOriginal11.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay11.startAnimation(animator);
                lastOpenedFlip = imageViewFlip11;
            }
        });

        // Card 12's flip face, wired to imageViewOriginal12 and lay12.
        imageViewFlip12.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal12, imageViewFlip12,
                        imageViewFlip12.getWidth() / 2, imageViewFlip12.getHeight() / 2);
                if (imageViewOriginal12.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay12.startAnimation(animator);
            }
        });

        // Opening card 12 uses the same shared lastOpenedFlip as every other card, so it can close
        // a card either above or below it in the list.
        imageViewOriginal12.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal12, imageViewFlip12,
                        imageViewFlip12.getWidth() / 2, imageViewFlip12.getHeight() / 2);
                if (imageViewOriginal12.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay12.startAnimation(animator);
                lastOpenedFlip = imageViewFlip12;
            }
        });

        // Card 13's flip face, the last pair. It turns lay13 about the centre of imageViewFlip13.
        imageViewFlip13.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                FlipAnimator animator = new FlipAnimator(imageViewOriginal13, imageViewFlip13,
                        imageViewFlip13.getWidth() / 2, imageViewFlip13.getHeight() / 2);
                if (imageViewOriginal13.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                lay13.startAnimation(animator);
            }
        });


        // Opening card 13 closes the previously opened card first, exactly as the other
        // original-face listeners do.
        imageViewOriginal13.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (lastOpenedFlip != null && lastOpenedFlip.getVisibility() == View.VISIBLE) {
                    lastOpenedFlip.performClick();
                }
                FlipAnimator animator = new FlipAnimator(imageViewOriginal13, imageViewFlip13,
                        imageViewFlip13.getWidth() / 2, imageViewFlip13.getHeight() / 2);
                if (imageViewOriginal13.getVisibility() == View.GONE) {
                    animator.reverse();
                }
                // From here, the next tap on any original face sees imageViewFlip13 as the card to
                // close.
                lay13.startAnimation(animator);
                lastOpenedFlip = imageViewFlip13;
            }
        });

        // Replaces the layout parameters produced during inflation with plain ones, so the page
        // fills both the width and the height of whatever parent adds it.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The view is returned unattached; the host container attaches it.
        return rootView;
    }


    /**
     * Runs after the host activity has finished its own creation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment for options-menu callbacks from its host activity.
        setHasOptionsMenu(true);
    }
}
