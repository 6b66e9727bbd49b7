package cj.mobile.ad;

public interface MarkerInterface {
}
