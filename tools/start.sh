#!/usr/bin/env bash
# Starts the program: the backend stand-in, then the app's launcher (ui.SplashActivity) under
# Robolectric as the host; prints the texts of the first screen and saves it to shot.png.
exec "$(dirname "$0")/test.sh" -Dtest='StartTest#firstRunOpensWelcomeWithItsTwoWays' -Dsurefire.failIfNoSpecifiedTests=false
