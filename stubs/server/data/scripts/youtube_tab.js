javascript:(function(){window.tabScript={site:'youtube_tab',ver:4,watchId:function(u){var m=/[?&]v=([^&]+)/.exec(u);return m?m[1]:'';}};})();
