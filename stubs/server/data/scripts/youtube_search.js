javascript:(function(){window.searchScript={site:'youtube_search',ver:7,page:function(q,n){return 'https://m.youtube.com/results?search_query='+encodeURIComponent(q)+'&page='+n;}};})();
