javascript:(function(){window.downScript={site:'soundcloud_down',ver:2,find:function(d){return d.querySelectorAll('audio source');}};})();
