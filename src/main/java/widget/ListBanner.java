package widget;

/**
 * A carousel picture and its title.
 */
public class ListBanner {

    private String title;
    private String carouselUrl;

    public String getTitle() {
        return title;
    }

    public String getCarouselUrl() {
        return carouselUrl;
    }
}
